/*
 * Declares the calls a street-view panorama fragment delegate accepts: pause, resume and
 * low-memory events, and calls carrying Bundles, wrapped objects, panorama options or a c0
 * callback. t.a supplies the implementation, and every call may throw RemoteException.
 */
package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import com.google.android.gms.maps.StreetViewPanoramaOptions;

public interface u extends IInterface {
   IObjectWrapper a(IObjectWrapper wrapper, IObjectWrapper otherWrapper, Bundle bundle) throws RemoteException;

   void a() throws RemoteException;

   void a(Bundle bundle) throws RemoteException;

   void a(IObjectWrapper wrapper,
		   StreetViewPanoramaOptions options, Bundle bundle) throws RemoteException;

   void a(c0 callback) throws RemoteException;

   void b(Bundle bundle) throws RemoteException;

   void onLowMemory() throws RemoteException;

   void onPause() throws RemoteException;

   void onResume() throws RemoteException;

   void s() throws RemoteException;
}
