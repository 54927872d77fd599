/*
 * Stand-in for the maps library's client-side proxy for the street-view panorama view delegate.
 * Each call packs the interface token and its arguments into a fresh parcel, sends a numbered
 * transaction to the remote binder and reads the reply.
 */
package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

class v implements x {
   private IBinder a;

   v(IBinder remote) {
      this.a = remote;
   }

   public IBinder asBinder() {
      return this.a;
   }

   private static Parcel start() {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken("com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
      return data;
   }

   // A Bundle goes as a 1 and its contents, a null one as a 0.
   private static Parcel start(Bundle bundle) {
      Parcel data = start();
      if(bundle != null) {
         data.writeInt(1);
         bundle.writeToParcel(data, 0);
      } else {
         data.writeInt(0);
      }
      return data;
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

   public void a() throws RemoteException {
      send(1, start()).recycle();
   }

   public void a(Bundle bundle) throws RemoteException {
      send(2, start(bundle)).recycle();
   }

   public void a(c0 callback) throws RemoteException {
      Parcel data = start();
      data.writeStrongBinder(callback != null ? callback.asBinder() : null);
      send(3, data).recycle();
   }

   public void b(Bundle bundle) throws RemoteException {
      send(4, start(bundle)).recycle();
   }

   public IObjectWrapper c() throws RemoteException {
      Parcel reply = send(5, start());
      try {
         return IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
      } finally {
         reply.recycle();
      }
   }

   public void onLowMemory() throws RemoteException {
      send(6, start()).recycle();
   }

   public void onPause() throws RemoteException {
      send(7, start()).recycle();
   }

   public void onResume() throws RemoteException {
      send(8, start()).recycle();
   }
}
