/*
 * Declares no members of its own beyond those inherited from b.a.b.a.e.a_2.
 */
package com.google.android.gms.maps.i0;

public interface z extends b.a.b.a.e.a_2 {
}
