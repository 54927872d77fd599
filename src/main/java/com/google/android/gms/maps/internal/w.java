/*
 * Turns a binder into an x: null stays null, a same-process x registered under the descriptor is
 * returned as is, and any other binder is wrapped in a new v.
 */
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class w extends Binder implements x {
   public static x a(IBinder binder) {
      if(binder == null) {
         return null;
      }
      IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
      if(local != null && local instanceof x) {
         return (x)local;
      }
      return new v(binder);
   }
}
