package sk.nornelor.transit;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;

import java.util.TreeSet;

/**
 * A Stop as an item of the cluster manager: its marker is titled with the stop's name and its
 * snippet is the label followed by the lines that stop there.
 */
class MapItemOptions implements ClusterItem {

    final Stop stop;

    /* Label put before the lines, e.g. "Lines:" */
    private final String snippet;

    MapItemOptions(Stop stop) {
        this(null, stop);
    }

    MapItemOptions(String snippet, Stop stop) {
        this.snippet = snippet;
        this.stop = stop;
    }

    @Override
    public LatLng getPosition() {
        return stop.position;
    }

    public void configureMarker(MarkerOptions markerOptions) {
        markerOptions.title(stop.name);
        // Lines in ascending order, e.g. "Lines: 1, 4, 12".
        StringBuilder text = new StringBuilder(snippet);
        String separator = " ";
        for (Integer line : new TreeSet<>(App.getInstance().getCache().getConnectionsFrom(stop))) {
            text.append(separator).append(line);
            separator = ", ";
        }
        markerOptions.snippet(text.toString());
    }
}
