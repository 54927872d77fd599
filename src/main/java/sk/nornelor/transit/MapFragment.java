package sk.nornelor.transit;

import android.util.SparseArray;

public class MapFragment extends MapFragment2 {

  /**
   * Adds every stop in the cache as a marker and fits the camera to all of them.
   */
  private void setupClusterManager() {
    com.google.android.gms.maps.model.d boundsBuilder = new com.google.android.gms.maps.model.d();
    String snippet = getLocalizedString(R.string.map_links);
    SparseArray markers = App.getInstance().getCache().getStops();
    for (int index = 0, size = markers.size(); index < size; index++) {
      Stop stop = (Stop) markers.valueAt(index);
      MapItemOptions marker = new MapItemOptions(snippet, stop);
      clusterManager.a(marker);
      boundsBuilder.a(stop.position);
    }
    // With no stops the bounds builder has no points to fit.
    moveCameraToBounds(boundsBuilder);
  }

  public static MapFragment newInstance() {
    return new MapFragment();
  }

  @Override
  protected void addClusterItems() {
    setupClusterManager();
  }
}
