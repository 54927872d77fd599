/*
 * Stand-in for the maps library's client-side proxy for the bitmap-descriptor-factory delegate.
 * Each call packs the interface token into a fresh parcel, sends a numbered transaction to the
 * remote binder and reads the wrapped descriptor from the reply.
 */
package com.google.android.gms.maps.model.internal;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

class d implements f {
   private IBinder a;

   d(IBinder remote) {
      this.a = remote;
   }

   public IBinder asBinder() {
      return this.a;
   }

   public IObjectWrapper a(Bitmap bitmap) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
         // A bitmap goes as a 1 and its contents, a null one as a 0.
         if(bitmap != null) {
            data.writeInt(1);
            bitmap.writeToParcel(data, 0);
         } else {
            data.writeInt(0);
         }

         this.a.transact(1, data, reply, 0);
         reply.readException();
         return IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public IObjectWrapper a(float hue) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
         data.writeFloat(hue);
         this.a.transact(2, data, reply, 0);
         reply.readException();
         return IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
      } finally {
         reply.recycle();
         data.recycle();
      }
   }
}
