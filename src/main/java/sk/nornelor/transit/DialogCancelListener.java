/*
 * A click on the cancel button goes through the dialog's own back handling, so cancel and back
 * share one path.
 */
package sk.nornelor.transit;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final Dialog dialog;

    DialogCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Cancel does what back does.
        this.dialog.onBackPressed();
    }
}
