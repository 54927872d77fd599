/*
 * Declares two calls that each produce an m, one from a Bitmap and one from a float hue.
 */
package com.google.android.gms.maps.model.internal;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface f extends IInterface {
   IObjectWrapper a(Bitmap bitmap) throws RemoteException;

   IObjectWrapper a(float hue) throws RemoteException;
}
