/*
 * Fills the search's from and to stops with the history pair shown in the clicked row.
 */
package sk.nornelor.transit;

import android.view.View;

import java.util.Set;

class HistoryClickListener implements View.OnClickListener {
    final SearchFragment fragment;
    final int row;

    HistoryClickListener(SearchFragment searchFragment, int row) {
        this.fragment = searchFragment;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        Set set = this.fragment.history.keySet();
        String[] keys = (String[]) set.toArray(new String[set.size()]);
        // Rows show the newest pair first, as in updateHistory, which shows at most 10 rows.
        int itemCount = Math.min(keys.length, 10);
        // The keys are read from the end, e.g. with 10 rows, row 0 takes keys[9] and row 9 takes
        // keys[0]. Each value is {from stop, to stop}.
        int[] item = (int[]) this.fragment.history.get(keys[itemCount - this.row - 1]);
        this.fragment.stopFrom.setStop(item[0]);
        this.fragment.stopTo.setStop(item[1]);
    }
}
