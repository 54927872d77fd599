/*
 * Runs the fragment's search when the soft keyboard sends the done action. It returns true then,
 * so the keyboard treats that action as consumed.
 */
package sk.nornelor.transit;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment fragment;

    SearchEditorActionListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Other actions than "done" fall through to default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        this.fragment.search();
        return true;
    }
}
