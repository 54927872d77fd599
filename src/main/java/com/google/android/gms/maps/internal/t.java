/*
 * Turns a binder into a u: null stays null, a same-process u registered under the descriptor is
 * returned as is, and any other binder is wrapped in a new s.
 */
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class t extends Binder implements u {
   public static u a(IBinder binder) {
      if(binder == null) {
         return null;
      }
      IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate");
      if(local != null && local instanceof u) {
         return (u)local;
      }
      return new s(binder);
   }
}
