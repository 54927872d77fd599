/*
 * Drives the language choice dialog. onDialogCreated hides the message and lists every language,
 * flagging the stored one; onItemSelected closes the dialog, stores the chosen code and refreshes
 * all settings rows.
 */
package sk.nornelor.transit;

import android.view.View;

class SettingsItemListener extends ValuePicker {
		
	final SettingsActivity activity;
	
	SettingsItemListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	@Override
	public void onItemSelected(final int pos, long id) {
		dialog.finish();
		// A position past the end of languageCodes leaves the preference unchanged, but the rows
		// are still refreshed.
		if (SettingsActivity.languageCodes.length > pos) {
			activity.prefs.setLanguage(SettingsActivity.languageCodes[pos]);
		}
		activity.refreshItems(0, activity.adapter.rows.length, true);
	}

	@Override
	public void onDialogCreated() {
		dialog.message.setVisibility(View.GONE);
		
		// If the stored language is not in languageCodes, the first row is flagged as current.
		int pos = 0;
		String value = activity.prefs.getLanguage();
		for (int i = 0; i < SettingsActivity.languageCodes.length; i++) {
			if (SettingsActivity.languageCodes[i].equals(value)) {
				pos = i;
				break;
			}
		}

		ListRow[] rows = new ListRow[SettingsActivity.languageCodes.length];
		for (int i = 0; i < rows.length; i++) {
			// languageNames must have at least as many entries as languageCodes.
			rows[i] = ListRow.createInfo(SettingsActivity.languageNames[i], i);
			rows[i].flags = 4;
			if (pos == i) {
				rows[i].flags |= 8;
			}
		}
		dialog.setListAdapter(new InfoListAdapter(dialog, rows));
	}

}
