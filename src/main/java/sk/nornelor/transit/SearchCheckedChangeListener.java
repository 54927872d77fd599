/*
 * Asks the search fragment to update the show-more color whenever the watched button changes
 * state. The new checked value itself is not used.
 */
package sk.nornelor.transit;

import android.widget.CompoundButton;

class SearchCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SearchFragment fragment;

    SearchCheckedChangeListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.fragment.updateShowMoreColor();
    }
}
