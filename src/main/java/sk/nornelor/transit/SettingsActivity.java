/*
 * Settings list of seven rows, in which the non-header rows carry ids 1 to 5. refreshItems fills
 * the transfer-limit subtitles, the language name and the switch flags from AppPreferences.
 * handleItemClick flips the two switches and saves them at once, or sets the static Dialog fields
 * for the language list or a transfer-limit picker. The language and theme read in onCreate are
 * compared in onDestroy, and the app's launch intent is started when either has changed.
 */
package sk.nornelor.transit;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

public class SettingsActivity extends BaseActivity {
	AppPreferences prefs;
	InfoListAdapter adapter;

	private boolean savedDarkTheme;
	private String savedLanguage;

	/**
	 * Refreshes the rows at positions start (inclusive) through end (exclusive). Rows 1 and 2 show
	 * their limit in minutes, such as "30 min.". On rows 4 and 5, bit 1 of flags is always set and
	 * bit 2 follows the stored setting.
	 */
	final void refreshItems(int start, int end, boolean refresh) {
		int i = start;
		while (i < end) {
			ListRow item = adapter.rows[i];
			if (item.rowId == 1 || item.rowId == 2) {
				// The limit falls back to 0 for row 1 and to 30 for row 2.
				int defaultLimit = 30;
				if (item.rowId != 1) {
					defaultLimit = 30;
				} else {
					defaultLimit = 0;
				}
				item.subtitle = prefs.getTransferLimit((int) item.rowId, defaultLimit) + " min.";
			} else if (item.rowId == 4) {
				item.flags = 1;
				if (prefs.isHistoryEnabled()) {
					item.flags |= 2;
				}
			} else if (item.rowId == 5) {
				item.flags = 1;
				if (prefs.isDarkTheme()) {
					item.flags |= 2;
				}
			} else if (item.rowId == 3) {
				try {
					String lang = prefs.getLanguage();
					int index = 0;
					// Does a linear search for the stored code. An unknown code ends at index 0,
					// the default-language entry.
					while (true) {
						if (index >= languageCodes.length) {
							index = 0;
							break;
						} else if (lang.equals(languageCodes[index])) {
							break;
						} else {
							index++;
						}
					}
					item.subtitle = languageNames[index];
				} catch (Exception e) {
					item.subtitle = languageNames[0];
				}
			}
			i++;
		}
		if (refresh) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getLocalizedString(R.string.nav_settings));
		prefs = App.getInstance().getSettings();
		savedLanguage = prefs.getLanguage();
		savedDarkTheme = prefs.isDarkTheme();
		// Entry 0 of the static names array is filled with the localized "default" label here,
		// before any row reads it.
		languageNames[0] = getLocalizedString(R.string.default_language);
		ListView listView = (ListView) findViewById(R.id.listView1);
		ListRow[] itemsArr = new ListRow[]{
				ListRow.createHeader(getLocalizedString(R.string.search)),
				ListRow.createInfo(getLocalizedString(R.string.min_transfer), "", 1L), 
				ListRow.createInfo(getLocalizedString(R.string.max_transfer), "", 2L),
				ListRow.createHeader(getLocalizedString(R.string.application)),
				ListRow.createInfo(getLocalizedString(R.string.language), "", 3L),
				ListRow.createInfo(getLocalizedString(R.string.show_history), "", 4L),
				ListRow.createInfo(getLocalizedString(R.string.dark_theme), "", 5L)};

		adapter = new InfoListAdapter(this, itemsArr);
		// If the stored settings can't be read, the error is logged, the settings are cleared and
		// the rows are filled again from defaults.
		try {
			refreshItems(0, 7, false);
		} catch (Exception e) {
			App.logError(e);
			prefs.clear();
			refreshItems(0, 7, false);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SettingsItemClickListener(this));
	}

    @Override
	public void onDestroy() {
		// restart the app when language or theme changed
		boolean changed = !savedLanguage.equals(prefs.getLanguage()) || prefs.isDarkTheme() != savedDarkTheme;
		if (changed) {
			Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			// The launch intent is started with CLEAR_TOP before super.onDestroy runs.
			mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mStartActivity);
		}
		super.onDestroy();
	}

	final void handleItemClick(long itemId, int position) {
		boolean switchOn = false;
		// Ids 1 and 2 open a seek picker: 1 covers 0 to 30 with default 0, and 2 covers 10 to 60
		// with default 30. Id 3 opens a list. Ids 4 and 5 are switches.
		if (itemId != 1 && itemId != 2) {
			if (itemId == 3) {
				Dialog.contentLayout = R.layout.dialog_list;
				Dialog.sharedCallback = new SettingsItemListener(this);
			} else if (itemId == 4 || itemId == 5) {
				// XOR flips only bit 2, leaving bit 1 set.
				adapter.rows[position].flags ^= 2;
				if ((adapter.rows[position].flags & 2) > 0) {
					switchOn = true;
				}
				if (itemId == 4) {
					prefs.setHistoryEnabled(switchOn);
				} else {
					prefs.setDarkTheme(switchOn);
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			int min = 0;
			int max = 0;
			int defaultLimit = 0;
			if (itemId != 1) {
				defaultLimit = 30;
				min = 10;
				max = 60;
			} else {
				min = 0;
				max = 30;
			}
			int type = (int) itemId;
			int selectedValue = prefs.getTransferLimit(type, defaultLimit);
			Dialog.contentLayout = R.layout.dialog_seek;
			Dialog.sharedCallback = new TransferPickerDialog(this, min, max, selectedValue, type, position);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Parallel to languageNames by index; the empty code at index 0 is the default language.
     */
    final static String[] languageCodes = new String[]{"", "en", "sk", "cs"};
    final static String[] languageNames = new String[]{"", "English", "Slovenčina", "Čeština"};
}
