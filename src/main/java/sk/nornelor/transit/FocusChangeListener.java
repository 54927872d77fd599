/*
 * Asks the stop field to recolour its text each time it gains or loses focus.
 */
package sk.nornelor.transit;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final StopTextView view;

    FocusChangeListener(StopTextView stopTextView) {
        this.view = stopTextView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.view.updateTextColor();
    }
}
