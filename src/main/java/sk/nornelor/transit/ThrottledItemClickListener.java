/*
 * Drops item taps that come within 500 ms of the last accepted tap and forwards the rest to
 * onRowClick. The final onItemClick keeps subclasses from skipping the throttle.
 */
package sk.nornelor.transit;

import android.view.View;
import android.widget.AdapterView;

abstract class ThrottledItemClickListener extends ClickThrottle implements AdapterView.OnItemClickListener {
    abstract void onRowClick(View view, int position, long id);

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (isDebounced()) {
            return;
        }
        onRowClick(view, position, id);
    }
}
