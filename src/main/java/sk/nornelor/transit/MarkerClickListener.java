package sk.nornelor.transit;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

class MarkerClickListener implements ClusterManager.OnClusterClickListener {
    final MapBaseFragment owner;

    MarkerClickListener(MapBaseFragment mapFragment2) {
        this.owner = mapFragment2;
    }

    @Override
    public boolean onClusterClick(Cluster item) {
        this.owner.zoomToItems(item);
        return true;
    }
}
