/*
 * Map marker item for one stop: configureMarker titles it with the stop name, shows label as the
 * snippet and colours it by selected. ClusterRenderer reads these values when it renders the
 * marker.
 */
package sk.nornelor.transit;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

public class StopMarker extends MapItemOptions {

    /* Selected stops get a marker of another colour */
    private boolean selected;

    private String label;

    public StopMarker(Stop stop) {
        super(stop);
    }

    @Override
    public void configureMarker(MarkerOptions markerOptions) {
        markerOptions.title(stop.name);
        markerOptions.snippet(label);
        // Hues 140 and 60 are degrees on the colour wheel.
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(selected ? 140 : 60));
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
