package sk.nornelor.transit;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Lets each cluster item configure its own MarkerOptions.
 */
public class ClusterRenderer extends b.a.c.a.g.k.n {

    public ClusterRenderer(Context context, GoogleMap map,
            b.a.c.a.g.i clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void a(b.a.c.a.g.b_2 item, MarkerOptions markerOptions) {
        // Every item handled by this renderer must be a MapItemOptions, or the cast fails.
        configureMarker(((MapItemOptions) item), markerOptions);
    }

    protected void configureMarker(MapItemOptions item, MarkerOptions markerOptions) {
        item.configureMarker(markerOptions);
    }
}
