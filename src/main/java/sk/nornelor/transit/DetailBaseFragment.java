/*
 * Shared base for detail screens that draw a trip's stops into a LinearLayout. onCreate takes the
 * inflater and the timetable cache, and onCreateView stores the gray stop colour and inflates the
 * detail layout. Subclasses then call addClickableConnection or addConnectionStops from their own
 * onViewCreated with a Connection. Both helpers look up the Trip through the cache, pass stop
 * indices to a RouteViewBuilder and add the built view; a Connection whose trip is not found adds
 * nothing. The map menu item is offered only when Play Services are available, and the map
 * fragment it opens comes from the subclass's createMapFragment.
 */
package sk.nornelor.transit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.EnumMap;

public abstract class DetailBaseFragment extends BaseFragment {

  LayoutInflater layoutInflater;
  TimetableData connectionCache;
  /**
   * Colour for each StopStyle; only Gray is filled, in onCreateView, so the map stays empty until
   * the view is first created.
   */
  EnumMap<StopStyle, Integer> stopColors;

  public DetailBaseFragment() {
    stopColors = new EnumMap<StopStyle, Integer>(StopStyle.class);
  }

  /**
   * Builds the map screen opened by the map menu item; each subclass decides which connections it
   * shows.
   */
  protected abstract MapBaseFragment createMapFragment();

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    if (App.getInstance().isPlayServicesAvailable()) {
      inflater.inflate(R.menu.map, menu);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_map:
        activity.showFragment(createMapFragment());
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this the fragment's onCreateOptionsMenu is not called, so the map item would never
    // appear.
    setHasOptionsMenu(true);
    layoutInflater = getLayoutInflater();
    // Must be set before the subclasses' onViewCreated runs, because both add helpers read the
    // cache.
    connectionCache = App.getInstance().getCache();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Context context = getContext();
    stopColors.put(StopStyle.Gray, ContextCompat.getColor(context, R.color.stop_gray));
    return inflater.inflate(R.layout.fragment_detail, container, false);
  }

  protected void addClickableConnection(LinearLayout layout, Connection connection) {
    Trip trip = connectionCache.getRouteFor(connection);
    final int indexFrom = connection.getStartIndex();
    final int indexTo = connection.getEndIndex();
    if (trip != null) {
      RouteViewBuilder routeViewBuilder = new RouteViewBuilder(this, trip);
      // Walks the ridden stops inclusively; e.g. start 3 and end 10 give indices 3 to 10, and
      // connectionIndex 1 to 5 (stops 4 to 8) are highlighted while the boarding stop and stops 9
      // and 10 are not.
      for (int index = indexFrom; index <= indexTo; index++) {
        StopStyle style = StopStyle.Default;
        int connectionIndex = (index - indexFrom);
        boolean highlight = connectionIndex > 0 && connectionIndex < 6;
        routeViewBuilder.addStopWithHighlight(index, style, highlight);
      }
      StopTime[] stop_times = trip.stopTimes;
      // show the trip's final stop greyed out when the ride ends earlier
      if (indexTo < stop_times.length - 1) {
        routeViewBuilder.addStop(stop_times.length - 1, StopStyle.Gray);
      }
      View view = routeViewBuilder.build();
      view.setClickable(true);
      view.setOnClickListener(new ConnectionClickListener(this, connection));
      layout.addView(view);
    }
  }

  protected void addConnectionStops(LinearLayout layout, Connection connection) {
    Trip trip = connectionCache.getRouteFor(connection);
    final int indexFrom = connection.getStartIndex();
    final int indexTo = connection.getEndIndex();
    if (trip != null) {
      RouteViewBuilder routeViewBuilder = new RouteViewBuilder(this, trip);
      // Shows the trip's whole stop list, with the connection's stops from start to end inclusive
      // in Default style and every other stop in Gray.
      for (int index = 0; index < trip.stopTimes.length; index++) {
        if (index >= indexFrom && index <= indexTo)
          routeViewBuilder.addStop(index, StopStyle.Default);
        else
          routeViewBuilder.addStop(index, StopStyle.Gray);
      }
      layout.addView(routeViewBuilder.build());
    }
  }
}
