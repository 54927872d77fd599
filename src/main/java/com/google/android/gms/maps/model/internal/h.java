/*
 * Converts a binder into an i: null yields null, a same-process i under the marker descriptor is
 * returned directly, and any other binder is wrapped in a new g.
 */
package com.google.android.gms.maps.model.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class h extends Binder implements i {
   public static i a(IBinder binder) {
      if(binder == null) {
         return null;
      }
      IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
      if(local != null && local instanceof i) {
         return (i)local;
      }
      return new g(binder);
   }
}
