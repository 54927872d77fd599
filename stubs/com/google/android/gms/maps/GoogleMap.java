/*
 * Stand-in for the Google Maps GoogleMap: keeps the markers, polylines, camera, style and
 * listeners it is given, and shows the markers and lines on a plain view (Web Mercator, 256 dp
 * tiles). A tap on a marker reaches the marker click listener; the my-location button, shown
 * while my-location is enabled, reaches the my-location button listener. getMarkers, getPolylines
 * and getMapStyle (not in the real class) let tests read what the app put on the map.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	private static final float MIN_ZOOM = 2;

	private static final float MAX_ZOOM = 21;

	final List<Marker> markers = new ArrayList<>();

	final List<Polyline> polylines = new ArrayList<>();

	private final MapCanvas view;

	private final View myLocationButton;

	private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);

	private MapStyleOptions style;

	private OnCameraIdleListener cameraIdleListener;

	private OnMarkerClickListener markerClickListener;

	private OnMyLocationButtonClickListener myLocationButtonClickListener;

	GoogleMap(MapCanvas view, View myLocationButton) {
		this.view = view;
		this.myLocationButton = myLocationButton;
		view.map = this;
		myLocationButton.setVisibility(View.GONE);
		myLocationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myLocationButtonClickListener != null) {
					myLocationButtonClickListener.onMyLocationButtonClick();
				}
			}
		});
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		view.invalidate();
		return polyline;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<Polyline> getPolylines() {
		return polylines;
	}

	public MapStyleOptions getMapStyle() {
		return style;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.bounds == null ? CameraPosition.fromLatLngZoom(update.target, update.zoom)
				: fit(update.bounds, update.padding);
		view.invalidate();
		if (cameraIdleListener != null) {
			cameraIdleListener.onCameraIdle();
		}
	}

	/** The stand-in does not animate: the camera moves at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public boolean setMapStyle(MapStyleOptions style) {
		this.style = style;
		return true;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setOnCameraIdleListener(OnCameraIdleListener listener) {
		cameraIdleListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** The stand-in shows no info windows, so the listener is never called. */
	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
	}

	public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
		myLocationButtonClickListener = listener;
	}

	void onMarkerTapped(Marker marker) {
		if (markerClickListener != null) {
			markerClickListener.onMarkerClick(marker);
		}
	}

	/** The largest zoom at which the bounds fit in the view less the padding, centred on them. */
	private CameraPosition fit(LatLngBounds bounds, int padding) {
		double west = x(bounds.southwest.longitude);
		double east = x(bounds.northeast.longitude);
		double north = y(bounds.northeast.latitude);
		double south = y(bounds.southwest.latitude);
		double tile = 256 * view.getResources().getDisplayMetrics().density;
		double width = Math.max(1, view.getWidth() - 2 * padding);
		double height = Math.max(1, view.getHeight() - 2 * padding);
		double zoom = Math.min(log2(width / (tile * (east - west))), log2(height / (tile * (south - north))));
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		LatLng center = new LatLng(latitude((north + south) / 2), (west + east) / 2 * 360 - 180);
		return CameraPosition.fromLatLngZoom(center, (float) zoom);
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}

	/** Longitude to Mercator x, 0 to 1 west to east. */
	static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	/** Latitude to Mercator y, 0 to 1 north to south. */
	static double y(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private static double latitude(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}

	public interface OnCameraIdleListener {
		void onCameraIdle();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMyLocationButtonClickListener {
		boolean onMyLocationButtonClick();
	}
}
