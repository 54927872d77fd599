/*
 * On click, the callback, when set, gets onConfirm before RESULT_OK is set and the dialog is
 * finished.
 */
package sk.nornelor.transit;

import android.app.Activity;
import android.view.View;

class DialogOkListener implements View.OnClickListener {
    final Dialog dialog;

    DialogOkListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.callback != null) {
            this.dialog.callback.onConfirm();
        }
        this.dialog.setResult(Activity.RESULT_OK);
        this.dialog.finish();
    }
}
