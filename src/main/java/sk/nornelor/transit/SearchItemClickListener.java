/*
 * Records the picked stop in the adapter, storing the row id, which is the stop id, rather than
 * the list position.
 */
package sk.nornelor.transit;

import android.view.View;

class SearchItemClickListener extends ThrottledItemClickListener {

    final StopSearchAdapter adapter;

    SearchItemClickListener(StopSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRowClick(View view, int position, long id) {
        adapter.selectedPosition = (int) id;
    }
}
