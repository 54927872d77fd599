/*
 * Stand-in for the Google Maps OnMapReadyCallback: handed the GoogleMap once it can be used.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
