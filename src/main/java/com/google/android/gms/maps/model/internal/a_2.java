/*
 * Client-side proxy for the polyline delegate. Each call packs the interface token into a fresh
 * parcel, sends a numbered transaction to the remote binder and reads the reply.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class a_2 implements c_2 {
   private IBinder a;

   a_2(IBinder remote) {
      this.a = remote;
   }

   public IBinder asBinder() {
      return this.a;
   }

   public int B() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IPolylineDelegate");
         this.a.transact(16, data, reply, 0);
         // readException rethrows any failure the remote side reported before the int is read. The
         // finally block recycles both parcels on success and on failure.
         reply.readException();
         return reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public boolean a(c_2 other) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IPolylineDelegate");
         // A null other is still written, as a null binder, so the remote side always finds one
         // binder slot after the token.
         if(other != null) {
            IBinder binder = other.asBinder();
            data.writeStrongBinder(binder);
         } else {
            data.writeStrongBinder((IBinder)null);
         }

         this.a.transact(15, data, reply, 0);
         reply.readException();
         return reply.readInt() != 0;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }
}
