/*
 * Hands a click on the swap button to the fragment's animateSwap; the listener keeps no state.
 */
package sk.nornelor.transit;

import android.view.View;

class SwapClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SwapClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.animateSwap();
    }
}
