/*
 * Adapts ValuePicker to editing one transfer limit: the constructor values set the dialog's range
 * and start, the message shows the value in minutes, and confirming saves it and refreshes the
 * list.
 */
package sk.nornelor.transit;

import android.annotation.SuppressLint;

class TransferPickerDialog extends ValuePicker {
    final SettingsActivity activity;
    final int currentValue;
    final int rowPosition;
    final int maxValue;
    final int minValue;
    final int transferIndex;

    TransferPickerDialog(SettingsActivity settingsActivity, int minValue, int maxValue, int currentValue, int transferIndex, int rowPosition) {
        this.activity = settingsActivity;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.currentValue = currentValue;
        this.transferIndex = transferIndex;
        this.rowPosition = rowPosition;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onValueChanged(int value) {
        this.dialog.message.setText(Integer.toString(value) + " min.");
    }

    @Override
    public void onDialogCreated() {
        this.dialog.setRange(this.minValue, this.maxValue, this.currentValue);
    }

    @Override
    public void onConfirm() {
        this.activity.prefs.setTransferLimit(this.transferIndex, this.dialog.getValue());
        int[] transferRange = this.activity.prefs.getTransferRange();
        // If the pair is now inverted, the limits are swapped and every row is refreshed. For
        // example, limits 10 and 30 with the first set to 40 are stored as 30 and 40.
        if (transferRange[0] > transferRange[1]) {
            this.activity.prefs.setTransferRange(transferRange[1], transferRange[0]);
            this.activity.refreshItems(0, this.activity.adapter.rows.length, true);
            return;
        }
        this.activity.refreshItems(this.rowPosition, this.rowPosition + 1, true);
    }
}
