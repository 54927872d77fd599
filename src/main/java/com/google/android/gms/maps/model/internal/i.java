/*
 * Declares marker delegate calls that take or return a LatLng, remove the marker, compare it with
 * another i, and return an int.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface i extends IInterface {
   void a(LatLng position) throws RemoteException;

   void remove() throws RemoteException;

   boolean b(i other) throws RemoteException;

   LatLng u() throws RemoteException;

   int B() throws RemoteException;
}
