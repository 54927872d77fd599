/*
 * Flips the fragment's expanded flag on each click and shows or hides expandedView to match, so
 * the flag and the visibility stay in step.
 */
package sk.nornelor.transit;

import android.view.View;

class SearchToggleListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchToggleListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.expanded = !this.fragment.expanded;
        this.fragment.expandedView.setVisibility(this.fragment.expanded ? View.VISIBLE : View.GONE);
    }
}
