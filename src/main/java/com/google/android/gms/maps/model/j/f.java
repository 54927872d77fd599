/*
 * Declares two calls that each produce an m, one from a Bitmap and one from a float hue.
 */
package com.google.android.gms.maps.model.j;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import b.a.b.a.e.m;

public interface f extends IInterface {
   m a(Bitmap bitmap) throws RemoteException;

   m a(float hue) throws RemoteException;
}
