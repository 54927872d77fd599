/*
 * Passes each list item click, with its position and row id, to the callback of the dialog that
 * owns the list.
 */
package sk.nornelor.transit;

import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {
    final Dialog dialog;

    DialogItemClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.dialog.callback.onItemSelected(position, id);
    }
}
