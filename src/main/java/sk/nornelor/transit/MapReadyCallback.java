/*
 * Finishes map setup once the map is ready. It stores the map on the fragment, enables the
 * my-location layer if the permission check passes, hooks the my-location button and defers
 * cluster manager creation to the next layout pass. Then it calls onMapLoaded.
 */
package sk.nornelor.transit;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class MapReadyCallback implements OnMapReadyCallback {
    final MapBaseFragment fragment;
    final View view;

    MapReadyCallback(MapBaseFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.fragment.map = map;
        if (this.fragment.checkLocationPermission(1638)) {
            map.setMyLocationEnabled(true);
        }
        map.setOnMyLocationButtonClickListener(new MyLocationButtonListener(this));
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutOnceListener(this));
        this.fragment.onMapLoaded();
    }
}
