/*
 * Declares E, the call q0 runs for transaction 1.
 */
package com.google.android.gms.maps.internal;

import android.os.IInterface;

public interface r0 extends IInterface {
   boolean E();
}
