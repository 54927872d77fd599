/*
 * Moves the camera through the fragment's moveCameraToMyLocation when the my-location button is
 * tapped. Returning true consumes the event.
 */
package sk.nornelor.transit;

import com.google.android.gms.maps.GoogleMap;

class MyLocationButtonListener implements GoogleMap.OnMyLocationButtonClickListener {
    final MapReadyCallback owner;

    MyLocationButtonListener(MapReadyCallback mapReadyCallback) {
        this.owner = mapReadyCallback;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        this.owner.fragment.moveCameraToMyLocation();
        return true;
    }
}
