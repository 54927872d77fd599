/*
 * Stand-in for the Google Maps Polyline: a line on the map, made from PolylineOptions.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final List<LatLng> points;

	private final int color;

	public Polyline(PolylineOptions options) {
		points = new ArrayList<>(options.getPoints());
		color = options.getColor();
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}
}
