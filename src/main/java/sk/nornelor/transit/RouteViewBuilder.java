package sk.nornelor.transit;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a list of a trip's stops, one row per stop with its name and time.
 */
final class RouteViewBuilder {

  private final DetailBaseFragment fragment;
  private final Trip trip;
  private final LinearLayout layout;

  RouteViewBuilder(DetailBaseFragment fragment, Trip trip) {
    this.fragment = fragment;
    this.trip = trip;
    layout = new LinearLayout(fragment.getContext());
    layout.setOrientation(LinearLayout.VERTICAL);
  }

  void addStop(int index, StopStyle style) {
    addStopWithHighlight(index, style, false);
  }

  /**
   * Adds the row of the trip's stop at index; the style's colour is used when stopColors has one,
   * and a highlighted row is set in bold.
   */
  void addStopWithHighlight(int index, StopStyle style, boolean highlight) {
    StopTime stopTime = trip.stopTimes[index];
    Stop stop = fragment.connectionCache.getStopsAt(trip.dataSetIndex).get(stopTime.stopId);
    View row = fragment.layoutInflater.inflate(R.layout.view_stop, layout, false);
    TextView name = (TextView) row.findViewById(R.id.text1);
    TextView time = (TextView) row.findViewById(R.id.text2);
    name.setText(stop.name);
    time.setText(stopTime.getTimeText());
    Integer color = fragment.stopColors.get(style);
    if (color != null) {
      name.setTextColor(color);
      time.setTextColor(color);
    }
    if (highlight) {
      name.setTypeface(name.getTypeface(), Typeface.BOLD);
      time.setTypeface(time.getTypeface(), Typeface.BOLD);
    }
    layout.addView(row);
  }

  View build() {
    return layout;
  }
}
