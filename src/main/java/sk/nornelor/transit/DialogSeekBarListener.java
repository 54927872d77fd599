package sk.nornelor.transit;

import android.widget.SeekBar;

class DialogSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Dialog dialog;

    DialogSeekBarListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.dialog.callback.onValueChanged(this.dialog.getValue());
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
