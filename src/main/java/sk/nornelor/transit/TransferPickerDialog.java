package sk.nornelor.transit;

import android.annotation.SuppressLint;

class TransferPickerDialog extends ValuePicker {
    final SettingsActivity activity;
    final int defaultValue;
    final int initialIndex;
    final int maxValue;
    final int minValue;
    final int transferIndex;

    TransferPickerDialog(SettingsActivity settingsActivity, int minValue, int maxValue, int defaultValue, int transferIndex, int initialIndex) {
        this.activity = settingsActivity;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.defaultValue = defaultValue;
        this.transferIndex = transferIndex;
        this.initialIndex = initialIndex;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onValueChanged(int value) {
        this.dialog.message.setText(Integer.toString(value) + " min.");
    }

    @Override
    public void onDialogCreated() {
        this.dialog.setRange(this.minValue, this.maxValue, this.defaultValue);
    }

    @Override
    public void onConfirm() {
        // Stores the picked value, then swaps the pair if it is out of order.
        this.activity.prefs.setTransferLimit(this.transferIndex, this.dialog.getValue());
        int[] transferRange = this.activity.prefs.getTransferRange();
        if (transferRange[0] > transferRange[1]) {
            this.activity.prefs.setTransferRange(transferRange[1], transferRange[0]);
            // A swap changes both rows, so every row is refreshed rather than just this one.
            this.activity.refreshItems(0, this.activity.adapter.rows.length, true);
            return;
        }
        this.activity.refreshItems(this.initialIndex, this.initialIndex + 1, true);
    }
}
