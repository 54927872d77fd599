/*
 * Hands a click on the search button straight to the fragment's search method; the listener keeps
 * no state.
 */
package sk.nornelor.transit;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.search();
    }
}
