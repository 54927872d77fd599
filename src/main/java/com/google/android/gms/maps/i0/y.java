/*
 * Declares no members of its own beyond those inherited from LifecycleDelegate.
 */
package com.google.android.gms.maps.i0;

import com.google.android.gms.dynamic.LifecycleDelegate;

public interface y extends LifecycleDelegate {
}
