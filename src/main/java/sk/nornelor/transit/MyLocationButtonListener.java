package sk.nornelor.transit;

class MyLocationButtonListener implements com.google.android.gms.maps.j {
    final MapReadyCallback owner;

    MyLocationButtonListener(MapReadyCallback mapReadyCallback) {
        this.owner = mapReadyCallback;
    }

    @Override // com.google.android.gms.maps.j
    public boolean E() {
        this.owner.fragment.moveToMyLocation();
        return true;
    }
}
