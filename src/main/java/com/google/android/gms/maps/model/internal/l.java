/*
 * Tile-provider delegate contract with no calls beyond asBinder.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IInterface;

public interface l extends IInterface {
}
