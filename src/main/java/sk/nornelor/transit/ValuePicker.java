package sk.nornelor.transit;

/**
 * What a Dialog reports to while it is open; each step does nothing unless a subclass overrides
 * it.
 */
abstract class ValuePicker {
    /**
     * The open dialog, set by Dialog before it calls onDialogCreated.
     */
    Dialog dialog;

    public void onDialogCreated() {
    }

    public void onValueChanged(int value) {
    }

    public void onItemSelected(int position, long id) {
    }

    public void onConfirm() {
    }

    public void onCancel() {
    }
}
