/*
 * Map of one or more connections, rebuilt from the fragment arguments as a count plus one parcel
 * per index. addClusterItems draws the route with a PolylineDrawer and asks for the options menu
 * to be rebuilt, which offers the marker toggle once the cluster manager is ready. The toggle adds
 * a marker for each stop of the first connection's data set whose key is not in skippedKeys, or
 * removes exactly the markers it added earlier.
 */
package sk.nornelor.transit;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.HashSet;

public class MapConnectionFragment extends MapBaseFragment {

  /**
   * Starts false, so the first tap on the marker item adds markers and the next tap removes them.
   */
  private boolean markersVisible;
  HashSet<Integer> skippedKeys;
  SparseArray<Stop> markers;
  /**
   * Remembers the markers this fragment added, so hiding removes only those from the cluster
   * manager.
   */
  private ArrayList<MapItemOptions> addedOverlays;
  Connection[] connections;

  public MapConnectionFragment() {
    skippedKeys = new HashSet<>();
    addedOverlays = new ArrayList<>();
  }

  private void setupClusterManager() {
    if (markersVisible) {
      String snippet = getLocalizedString(R.string.map_links);
      // Keys found in skippedKeys get no marker; e.g. with keys 4, 7 and 9 and 7 skipped, markers
      // go on the stops under 4 and 9.
      for (int index = 0, size = markers.size(); index < size; index++) {
        int linkNumber = markers.keyAt(index);
        if (!skippedKeys.contains(linkNumber)) {
          Stop stop = markers.valueAt(index);
          MapItemOptions marker = new MapItemOptions(snippet, stop);
          addedOverlays.add(marker);
          clusterManager.addItem(marker);
        }
      }
    } else {
      for (MapItemOptions item : addedOverlays) {
        clusterManager.removeItem(item);
      }
      addedOverlays.clear();
    }
    // Re-clusters after either branch so the map reflects the added or removed markers.
    clusterManager.cluster();
  }

  @Override
  protected void onMapLoaded() {
    super.onMapLoaded();
    activity.invalidateOptionsMenu();
  }

  @Override
  protected void addClusterItems() {
    PolylineDrawer ruler = new PolylineDrawer(this);
    ruler.drawRoute();
    getActivity().supportInvalidateOptionsMenu();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_marker:
        markersVisible = !markersVisible;
        int iconId = markersVisible ? R.drawable.ic_layers_clear_white_36dp : R.drawable.ic_layers_white_36dp;
        item.setIcon(iconId);
        setupClusterManager();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    Bundle arguments = getArguments();
    // Reads back the layout written by newInstance: a count under "connections" and each item
    // under "connection0", "connection1" and so on.
    int connectionCount = arguments.getInt("connections");
    connections = new Connection[connectionCount];
    for (int index = 0; index < connectionCount; index++) {
      connections[index] = arguments.getParcelable("connection" + index);
    }

    // Needs at least one connection; the stops come from the first one's data set.
    markers = timetable.getStopsAt(connections[0].getDataSetIndex());
  }

  public static MapConnectionFragment newInstance(Connection[] selected) {
    Bundle args = new Bundle();
    args.putInt("connections", selected.length);
    for (int index = 0; index < selected.length; index++) {
      args.putParcelable("connection" + index, selected[index]);
    }
    MapConnectionFragment fragment = new MapConnectionFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    if (isClusterManagerReady()) {
      inflater.inflate(R.menu.map_detail, menu);
    }
  }

}
