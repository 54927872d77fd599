/*
 * Stand-in for the Google Maps Marker: a marker on the map, made from MarkerOptions; remove takes
 * it off the map's list.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final MarkerOptions options;

	private final List<Marker> owner;

	public Marker(MarkerOptions options, List<Marker> owner) {
		this.options = options;
		this.owner = owner;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	/** The icon it was given, or null for the default pin. */
	public BitmapDescriptor getIcon() {
		return options.getIcon();
	}

	public void remove() {
		owner.remove(this);
	}
}
