/*
 * Renders clustered map markers by handing each single item's MarkerOptions to the item itself
 * before the marker is drawn, so each item class decides how its marker looks.
 */
package sk.nornelor.transit;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * Lets each cluster item configure its own MarkerOptions.
 */
public class ClusterRenderer extends DefaultClusterRenderer {

    public ClusterRenderer(Context context, GoogleMap map,
            ClusterManager clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
        // The cast requires every item added to the cluster manager to be a MapItemOptions; any
        // other ClusterItem throws ClassCastException here.
        configureMarker(((MapItemOptions) item), markerOptions);
    }

    protected void configureMarker(MapItemOptions item, MarkerOptions markerOptions) {
        item.configureMarker(markerOptions);
    }
}
