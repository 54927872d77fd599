/*
 * Stand-in for the Google Maps BitmapDescriptor: the look of a marker, here the hue of the
 * default pin.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	private final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}

	/** The hue in degrees (0-360) the stand-in map draws the marker with. */
	public float getHue() {
		return hue;
	}
}
