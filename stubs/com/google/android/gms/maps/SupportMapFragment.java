/*
 * Stand-in for the Google Maps SupportMapFragment: a support fragment whose view is a plain map
 * view with a my-location button; getMapAsync hands its GoogleMap over once the view is made.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
	private final List<OnMapReadyCallback> pending = new ArrayList<>();

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		FrameLayout root = new FrameLayout(context);
		// Unlike the real fragment, which shows Google's map tiles, this stub's view is a
		// MapCanvas that draws only markers and polylines on a flat background.
		MapCanvas canvas = new MapCanvas(context);
		root.addView(canvas, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageButton myLocationButton = new ImageButton(context);
		myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
		root.addView(myLocationButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		map = new GoogleMap(canvas, myLocationButton);
		for (OnMapReadyCallback callback : pending) {
			callback.onMapReady(map);
		}
		pending.clear();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		map = null;
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		if (map != null) {
			callback.onMapReady(map);
		} else {
			pending.add(callback);
		}
	}
}
