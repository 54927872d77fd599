/*
 * Each seek bar change reaches the dialog's callback as the dialog's getValue, not as the raw
 * progress. The start and end of a touch are ignored.
 */
package sk.nornelor.transit;

import android.widget.SeekBar;

class DialogSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Dialog dialog;

    DialogSeekBarListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.dialog.callback.onValueChanged(this.dialog.getValue());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
