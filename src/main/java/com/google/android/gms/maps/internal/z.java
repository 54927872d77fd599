/*
 * Declares no members of its own beyond those inherited from LifecycleDelegate.
 */
package com.google.android.gms.maps.internal;

public interface z extends com.google.android.gms.dynamic.LifecycleDelegate {
}
