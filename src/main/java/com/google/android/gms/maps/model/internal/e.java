/*
 * Converts a binder into an f: null yields null, a same-process f under the
 * bitmap-descriptor-factory descriptor is returned directly, and any other binder is wrapped in a
 * new d.
 */
package com.google.android.gms.maps.model.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class e extends Binder implements f {
   public static f a(IBinder binder) {
      if(binder == null) {
         return null;
      }
      IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
      if(local != null && local instanceof f) {
         return (f)local;
      }
      return new d(binder);
   }
}
