/*
 * The now button clears the chosen search time through the fragment's setSelectedTime, passing
 * false where a picked time passes true.
 */
package sk.nornelor.transit;

import android.view.View;

class NowClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    NowClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        // Null means "now".
        this.fragment.setSelectedTime(null, false);
    }
}
