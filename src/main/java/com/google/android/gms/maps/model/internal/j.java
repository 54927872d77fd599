/*
 * Holds the remote tile-provider binder and returns it from asBinder; it sends no transactions.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IBinder;

class j implements l {
   private IBinder a;

   j(IBinder remote) {
      this.a = remote;
   }

   public IBinder asBinder() {
      return this.a;
   }
}
