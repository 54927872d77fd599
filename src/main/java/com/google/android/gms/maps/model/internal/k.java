/*
 * Converts a binder into an l: null yields null, a same-process l under the tile-provider
 * descriptor is returned directly, and any other binder is wrapped in a j.
 */
package com.google.android.gms.maps.model.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class k extends Binder implements l {
   public static l a(IBinder binder) {
      if(binder == null) {
         return null;
      }
      IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      if(local != null && local instanceof l) {
         return (l)local;
      }
      return new j(binder);
   }
}
