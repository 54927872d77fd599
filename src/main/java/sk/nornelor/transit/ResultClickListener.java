/*
 * Opens a DetailFragment for the tapped search result; position indexes the search's results list
 * directly, and the host activity must be a MainActivity.
 */
package sk.nornelor.transit;

import android.view.View;

class ResultClickListener extends ThrottledItemClickListener {

    final ResultsFragment fragment;

    ResultClickListener(ResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRowClick(View view, int position, long id) {
        DetailFragment f = DetailFragment.newInstance(fragment.search.results.get(position));
        ((MainActivity)fragment.getActivity()).showFragment(f);
    }
}
