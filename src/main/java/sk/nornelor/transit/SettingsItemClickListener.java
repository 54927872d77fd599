/*
 * For throttled taps on rows with a positive id, puts the row title into the static Dialog fields
 * and lets the activity handle the row. Dialog opens only if that handling set a content layout.
 */
package sk.nornelor.transit;

import android.content.Intent;
import android.view.View;

class SettingsItemClickListener extends ThrottledItemClickListener {
    final SettingsActivity activity;

    SettingsItemClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onRowClick(View view, int position, long id) {
        if (id > 0) {
            Dialog.title = this.activity.adapter.rows[position].title;
            // Cleared first, so a layout left over from an earlier tap cannot open the dialog.
            Dialog.contentLayout = 0;
            this.activity.handleItemClick(id, position);
            if (Dialog.contentLayout != 0) {
                this.activity.startActivityForResult(new Intent(this.activity, Dialog.class), 0);
            }
        }
    }
}
