/*
 * Stand-in for the maps library's client-side proxy for the marker delegate. Each call packs the
 * interface token into a fresh parcel, sends a numbered transaction to the remote binder and
 * reads the reply. A LatLng travels as a 1 (0 for null) and its latitude and longitude.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

class g implements i {
   private IBinder a;

   g(IBinder remote) {
      this.a = remote;
   }

   public IBinder asBinder() {
      return this.a;
   }

   public void remove() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IMarkerDelegate");
         this.a.transact(2, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public void a(LatLng position) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IMarkerDelegate");
         if(position != null) {
            data.writeInt(1);
            data.writeDouble(position.latitude);
            data.writeDouble(position.longitude);
         } else {
            data.writeInt(0);
         }

         this.a.transact(1, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public LatLng u() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IMarkerDelegate");
         this.a.transact(4, data, reply, 0);
         reply.readException();
         return reply.readInt() != 0 ? new LatLng(reply.readDouble(), reply.readDouble()) : null;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public boolean b(i other) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IMarkerDelegate");
         data.writeStrongBinder(other != null ? other.asBinder() : null);
         this.a.transact(3, data, reply, 0);
         reply.readException();
         return reply.readInt() != 0;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public int B() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IMarkerDelegate");
         this.a.transact(5, data, reply, 0);
         reply.readException();
         return reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }
}
