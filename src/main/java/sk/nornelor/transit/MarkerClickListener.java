/*
 * Zooms the fragment to the items of a tapped cluster. Returning true marks the click as handled.
 */
package sk.nornelor.transit;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

class MarkerClickListener implements ClusterManager.OnClusterClickListener {
    final MapBaseFragment owner;

    MarkerClickListener(MapBaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onClusterClick(Cluster item) {
        this.owner.zoomToItems(item);
        return true;
    }
}
