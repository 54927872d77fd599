package sk.nornelor.transit;

import android.view.View;

class SettingsItemListener extends ValuePicker {
		
	final SettingsActivity activity;
	
	SettingsItemListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	@Override
	public void onItemSelected(final int pos, long arg1) {
		pickerActivity.finish();
		// A position past the end of optionValues leaves the preference unchanged, but the rows
		// are still refreshed.
		if (SettingsActivity.optionValues.length > pos) {
			activity.preference.setValue(SettingsActivity.optionValues[pos]);
		}
		activity.updateRows(0, activity.listAdapter.rows.length, true);
	}

	@Override
	public void populateList() {
		pickerActivity.headerView.setVisibility(View.GONE);
		
		// If the stored value matches no option, the first row is marked.
		int pos = 0;
		String value = activity.preference.getValue();
		for (int i = 0; i < SettingsActivity.optionValues.length; i++) {
			if (SettingsActivity.optionValues[i].equals(value)) {
				pos = i;
				break;
			}
		}

		ListRow[] rows = new ListRow[SettingsActivity.optionValues.length];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = ListRow.createInfo(SettingsActivity.optionLabels[i], i);
			// Flag 4 is set on every row; flag 8 is added only to the row of the current value.
			rows[i].flags = 4;
			if (pos == i) {
				rows[i].flags |= 8;
			}
		}
		pickerActivity.setAdapter(new InfoListAdapter(pickerActivity, rows));
	}

}
