/*
 * Detail screen for one Connection passed in the arguments under "connection". The title formats
 * its link number into a localized string, onViewCreated lists the trip's stops with the ridden
 * part highlighted, and the map shows only this connection.
 */
package sk.nornelor.transit;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public final class LinkDetailFragment extends DetailBaseFragment {

  /**
   * Use this factory, since onCreate and getTitle rely on the "connection" argument.
   */
  public static LinkDetailFragment newInstance(Connection created) {
    LinkDetailFragment fragment = new LinkDetailFragment();

    Bundle args = new Bundle();
    args.putParcelable("connection", created);
    fragment.setArguments(args);

    return fragment;
  }

  private Connection connection;

  @Override
  protected String getTitle() {
    return String.format(getLocalizedString(R.string.link), connection.getLinkNumber());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    connection = arguments.getParcelable("connection");
  }

  @Override
  protected MapConnectionFragment createMapFragment() {
    return MapConnectionFragment.newInstance(new Connection[] { connection });
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
    addConnectionStops(layout, connection);
  }

}
