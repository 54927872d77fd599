/*
 * Polyline delegate contract; a_2 sends a as transaction 15 and B as transaction 16.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface c_2 extends IInterface {
   boolean a(c_2 other) throws RemoteException;

   int B() throws RemoteException;
}
