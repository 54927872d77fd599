/*
 * Stand-in for the maps library's client-side proxy for the street-view panorama fragment
 * delegate. Each call packs the interface token and its arguments into a fresh parcel, sends a
 * numbered transaction to the remote binder and reads the reply.
 */
package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

class s implements u {
   private IBinder a;

   s(IBinder remote) {
      this.a = remote;
   }

   public IBinder asBinder() {
      return this.a;
   }

   private static Parcel start() {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken("com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate");
      return data;
   }

   // A parcelable goes as a 1 and its contents, a null one as a 0.
   private static void write(Parcel data, Parcelable value) {
      if(value != null) {
         data.writeInt(1);
         value.writeToParcel(data, 0);
      } else {
         data.writeInt(0);
      }
   }

   // Sends the call; the reply comes back past its exception header, and data is recycled.
   private Parcel send(int code, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();
      try {
         this.a.transact(code, data, reply, 0);
         reply.readException();
         return reply;
      } catch(RemoteException | RuntimeException e) {
         reply.recycle();
         throw e;
      } finally {
         data.recycle();
      }
   }

   public IObjectWrapper a(IObjectWrapper wrapper, IObjectWrapper otherWrapper, Bundle bundle) throws RemoteException {
      Parcel data = start();
      data.writeStrongBinder(wrapper != null ? wrapper.asBinder() : null);
      data.writeStrongBinder(otherWrapper != null ? otherWrapper.asBinder() : null);
      write(data, bundle);
      Parcel reply = send(1, data);
      try {
         return IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
      } finally {
         reply.recycle();
      }
   }

   public void a() throws RemoteException {
      send(2, start()).recycle();
   }

   public void a(Bundle bundle) throws RemoteException {
      Parcel data = start();
      write(data, bundle);
      send(3, data).recycle();
   }

   public void a(IObjectWrapper wrapper, StreetViewPanoramaOptions options, Bundle bundle) throws RemoteException {
      Parcel data = start();
      data.writeStrongBinder(wrapper != null ? wrapper.asBinder() : null);
      write(data, options);
      write(data, bundle);
      send(4, data).recycle();
   }

   public void a(c0 callback) throws RemoteException {
      Parcel data = start();
      data.writeStrongBinder(callback != null ? callback.asBinder() : null);
      send(5, data).recycle();
   }

   public void b(Bundle bundle) throws RemoteException {
      Parcel data = start();
      write(data, bundle);
      send(6, data).recycle();
   }

   public void onLowMemory() throws RemoteException {
      send(7, start()).recycle();
   }

   public void onPause() throws RemoteException {
      send(8, start()).recycle();
   }

   public void onResume() throws RemoteException {
      send(9, start()).recycle();
   }

   public void s() throws RemoteException {
      send(10, start()).recycle();
   }
}
