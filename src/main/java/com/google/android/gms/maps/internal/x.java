/*
 * Declares the calls a street-view panorama view delegate accepts: lifecycle events, calls
 * carrying Bundles, a c0 callback, and c, which returns a wrapped object. w.a supplies the
 * implementation.
 */
package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface x extends IInterface {
   void a() throws RemoteException;

   void a(Bundle bundle) throws RemoteException;

   void a(c0 callback) throws RemoteException;

   void b(Bundle bundle) throws RemoteException;

   IObjectWrapper c() throws RemoteException;

   void onLowMemory() throws RemoteException;

   void onPause() throws RemoteException;

   void onResume() throws RemoteException;
}
