/*
 * Declares no members of its own beyond those inherited from LifecycleDelegate.
 */
package com.google.android.gms.maps.internal;

public interface y extends com.google.android.gms.dynamic.LifecycleDelegate {
}
