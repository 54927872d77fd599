/*
 * Stand-in for the maps library's street-view-panorama-ready callback, which u and x take; it is
 * passed across as a binder and declares no calls of its own here.
 */
package com.google.android.gms.maps.internal;

import android.os.IInterface;

public interface c0 extends IInterface {
}
