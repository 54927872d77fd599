package sk.nornelor.transit;

import android.view.View;

class MapReadyCallback implements com.google.android.gms.maps.s {
    final MapFragment2 fragment;
    final View view;

    MapReadyCallback(MapFragment2 mapFragment2, View view) {
        this.fragment = mapFragment2;
        this.view = view;
    }

    @Override // com.google.android.gms.maps.s
    public void a(com.google.android.gms.maps.k map) {
        this.fragment.map = map;
        // The my-location layer is turned on only when permission is held.
        if (this.fragment.checkLocationPermission(1638)) {
            map.a(true);
        }
        map.a(new MyLocationButtonListener(this));
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutOnceListener(this));
        this.fragment.onMapLoaded();
    }
}
