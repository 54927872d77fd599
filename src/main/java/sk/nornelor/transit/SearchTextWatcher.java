/*
 * Drops the stop selection as soon as the edited text no longer equals the selected stop's name.
 */
package sk.nornelor.transit;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final StopSearchAdapter adapter;

    SearchTextWatcher(StopSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (adapter.selectedPosition > -1) {
            final String stopName = s.toString();
            // selectedPosition holds a stop id, so it is used as the key into the stops
            // SparseArray rather than as an index.
            final Stop stop = App.getInstance().getCache().getStops().get(adapter.selectedPosition);
            if (!stopName.equals(stop.name)) {
                adapter.selectedPosition = -1;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
