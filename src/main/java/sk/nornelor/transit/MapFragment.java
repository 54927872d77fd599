/*
 * Map of every stop in the cached timetable. addClusterItems adds a marker for each stop with the
 * same localized snippet and fits the camera to the bounds of all stop positions.
 */
package sk.nornelor.transit;

import android.util.SparseArray;

import com.google.android.gms.maps.model.LatLngBounds;

public class MapFragment extends MapBaseFragment {

  private void setupClusterManager() {
    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    String snippet = getLocalizedString(R.string.map_links);
    // The bounds grow with each stop, so the camera later covers all of them.
    SparseArray<Stop> markers = App.getInstance().getCache().getStops();
    for (int index = 0, size = markers.size(); index < size; index++) {
      Stop stop = markers.valueAt(index);
      MapItemOptions marker = new MapItemOptions(snippet, stop);
      clusterManager.addItem(marker);
      boundsBuilder.include(stop.position);
    }
    // With no stops the bounds builder has no points to fit, so the camera stays.
    if (markers.size() > 0) {
      moveCameraToBounds(boundsBuilder);
    }
  }

  public static MapFragment newInstance() {
    return new MapFragment();
  }

  @Override
  protected void addClusterItems() {
    setupClusterManager();
  }
}
