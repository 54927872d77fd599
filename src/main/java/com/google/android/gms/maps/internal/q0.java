/*
 * Receives binder calls for a my-location-button click listener and hands them to E, which
 * subclasses supply.
 */
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class q0 extends Binder implements r0 {
   public q0() {
      // Registering this object under the descriptor lets a same-process queryLocalInterface
      // return it directly instead of a proxy.
      this.attachInterface(this, "com.google.android.gms.maps.internal.IOnMyLocationButtonClickListener");
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
         // 1598968902 is the interface descriptor query
         if (code != 1598968902) {
            return super.onTransact(code, data, reply, flags);
         }

         reply.writeString("com.google.android.gms.maps.internal.IOnMyLocationButtonClickListener");
      } else {
         data.enforceInterface("com.google.android.gms.maps.internal.IOnMyLocationButtonClickListener");
         boolean handled = this.E();
         // Transaction 1 replies with an empty exception header, then with E's result written as 1
         // or 0.
         reply.writeNoException();
         reply.writeInt(handled?1:0);
      }

      return true;
   }
}
