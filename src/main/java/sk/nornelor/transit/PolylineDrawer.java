package sk.nornelor.transit;

import android.util.SparseArray;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Draws a trip on the map: grey parts before and after the travelled stops, a coloured line for
 * each connection.
 */
class PolylineDrawer {
    final MapConnectionFragment fragment;

    /* Colors of polylines */
    private final int[] colors;

    /* Builder for bounds of selected Stops */
    private LatLngBounds.Builder bounds;

    /* Stops along the way */
    private SparseArray<StopMarker> markers;

    /* ID of last Stop of an unselected segment; its label is replaced, not appended to */
    private int lastStopId;

    PolylineDrawer(MapConnectionFragment fragment) {
        this.fragment = fragment;

        // One colour per connection, so there can be at most two connections; 0x7F gives
        // half-transparent lines.
        colors = new int[] { 0x7F0000FF, 0x7F007F00 };
        bounds = new LatLngBounds.Builder();
        markers = new SparseArray<StopMarker>();
    }

    /**
     * Adds segment of the route.
     *
     * @param 	color
     * 				Color of the segment
     * @param 	start
     * 				Index of start Stop
     * @param 	end
     * 				Index of end Stop
     * @param 	r
     * 				Route
     */
    private void drawSegment(int color, int start, int end, Trip r, boolean selected, boolean skipStartMarker) {

        // A segment needs at least two stops; an empty or single-stop range draws nothing.
        if (start >= end) {
            return;
        }

        PolylineOptions polyline = new PolylineOptions();
        polyline.color(color);

        // Both ends are included, so touching segments share their boundary stop.
        for (int end_id = start; end_id <= end; end_id++) {
            StopTime st = r.stopTimes[end_id];
            int stopId = st.stopId;

            // Every stop on the route is recorded in skippedKeys, including stops whose marker is
            // skipped.
            fragment.skippedKeys.add(stopId);
            Stop stop = fragment.markers.get(stopId);
            polyline.add(stop.position);

            if (skipStartMarker && (start == end_id)) {
                continue;
            }

            StopMarker info = markers.get(stopId);

            if (info == null) {
                info = new StopMarker(stop);
                info.setSelected(selected);
                markers.put(stopId, info);
            }

            String label = info.getLabel();
            // Times at the same stop are joined with commas, except that the time from an
            // unselected segment's last stop is replaced.
            boolean append = ((label != null) && (lastStopId != stopId));

            info.setLabel((append ? label + ", " : "") + st.getTimeText());
            if (selected) {
                info.setSelected(true);
                bounds.include(stop.position);
                // Selected stops reset lastStopId so that a later time at that stop is appended.
                lastStopId = 0;
            } else {
                lastStopId = stopId;
            }
        }

        // Draw segment of trip
        fragment.map.addPolyline(polyline);
    }

    /**
     * Draws polyline and Stop labels of route.
     */
    void drawRoute() {

        for (int i = 0; i < fragment.connections.length; i++) {

            Connection c = fragment.connections[i];
            Trip r = fragment.timetable.getRouteFor(c);

            int start = c.getStartIndex();
            int end = c.getEndIndex();

            // Draw segment from first Stop to the first connection
            if (i == 0) {
                // The grey lead-in from the first stop is drawn only before the first connection.
                drawSegment(0x7FC0C0C0, 0, start, r, false, false);
            }
            drawSegment(colors[i], start, end, r, true, false);
            if (i + 1 == fragment.connections.length) {
                // Draw also segment from last connection to the end
                drawSegment(0x7FC0C0C0, end, r.stopTimes.length - 1, r, false, true);
            }
        }

        // Add markers of Stops to clusterManager
        int count = markers.size();
        for (int i = 0; i < count; i++) {
            fragment.clusterManager.addItem(markers.valueAt(i));
        }

        // The camera fits only the stops of selected segments.
        fragment.moveCameraToBounds(bounds);
    }
}
