/*
 * Part of the Google Maps stand-in (no counterpart of its own): the plain view SupportMapFragment
 * shows. It draws the GoogleMap's polylines and markers around the camera and hands a tap on a
 * marker to the map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

class MapCanvas extends View {
	GoogleMap map;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final float density;

	MapCanvas(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE8E4DC);
		paint.setStrokeWidth(4 * density);
		for (Polyline polyline : map.polylines) {
			paint.setColor(polyline.getColor());
			float[] last = null;
			for (LatLng point : polyline.getPoints()) {
				float[] xy = toScreen(point);
				if (last != null) {
					canvas.drawLine(last[0], last[1], xy[0], xy[1], paint);
				}
				last = xy;
			}
		}
		for (Marker marker : map.markers) {
			float hue = marker.getIcon() == null ? 0 : marker.getIcon().getHue();
			paint.setColor(Color.HSVToColor(new float[] { hue, 1, 1 }));
			float[] xy = toScreen(marker.getPosition());
			canvas.drawCircle(xy[0], xy[1], 6 * density, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The nearest marker within 24 dp of the tap is the one tapped.
			Marker tapped = null;
			float best = 24 * density;
			for (Marker marker : map.markers) {
				float[] xy = toScreen(marker.getPosition());
				float distance = (float) Math.hypot(xy[0] - event.getX(), xy[1] - event.getY());
				if (distance <= best) {
					best = distance;
					tapped = marker;
				}
			}
			if (tapped != null) {
				map.onMarkerTapped(tapped);
			}
			performClick();
		}
		return true;
	}

	private float[] toScreen(LatLng point) {
		CameraPosition camera = map.getCameraPosition();
		double world = 256 * density * Math.pow(2, camera.zoom);
		return new float[] {
				(float) ((GoogleMap.x(point.longitude) - GoogleMap.x(camera.target.longitude)) * world + getWidth() / 2f),
				(float) ((GoogleMap.y(point.latitude) - GoogleMap.y(camera.target.latitude)) * world + getHeight() / 2f) };
	}
}
