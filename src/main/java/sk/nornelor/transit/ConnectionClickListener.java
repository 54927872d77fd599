/*
 * Opens the detail of one ride when its view is clicked: the fragment's activity is asked to show
 * a LinkDetailFragment built from the stored Connection.
 */
package sk.nornelor.transit;

import android.view.View;

class ConnectionClickListener implements View.OnClickListener {
    final DetailBaseFragment fragment;
    final Connection connection;

    ConnectionClickListener(DetailBaseFragment fragment, Connection connection) {
        this.fragment = fragment;
        this.connection = connection;
    }

    @Override
    public void onClick(View view) {
        this.fragment.activity.showFragment(LinkDetailFragment.newInstance(this.connection));
    }
}
