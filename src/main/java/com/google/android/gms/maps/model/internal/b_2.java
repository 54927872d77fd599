/*
 * Converts a binder into a c_2: null yields null, a same-process c_2 under the polyline descriptor
 * is returned directly, and a remote binder is wrapped in an a_2 proxy.
 */
package com.google.android.gms.maps.model.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class b_2 extends Binder implements c_2 {
   public static c_2 a(IBinder binder) {
      if(binder == null) {
         return null;
      }
      IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
      if(local != null && local instanceof c_2) {
         return (c_2)local;
      }
      return new a_2(binder);
   }
}
