/*
 * Detail screen for a SearchConnection passed in the fragment arguments under "link". onCreate
 * reads it back, onViewCreated splits it with toConnections and adds one clickable route view per
 * Connection, and the map menu opens a MapConnectionFragment with that same array.
 */
package sk.nornelor.transit;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public final class DetailFragment extends DetailBaseFragment {

  /**
   * Use this factory rather than the constructor, since onCreate expects the "link" argument to be
   * set.
   */
  public static DetailFragment newInstance(SearchConnection created) {
    DetailFragment fragment = new DetailFragment();

    Bundle args = new Bundle();
    args.putParcelable("link", created);
    fragment.setArguments(args);

    return fragment;
  }

  private SearchConnection connection;

  @Override
  protected String getTitle() {
    return getLocalizedString(R.string.link_detail);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    connection = arguments.getParcelable("link");
  }

  @Override
  protected MapConnectionFragment createMapFragment() {
    return MapConnectionFragment.newInstance(connection.toConnections());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

    Connection[] connections = connection.toConnections();
    for (Connection link : connections) {
      addClickableConnection(layout, link);
    }
  }

}
