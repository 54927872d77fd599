/*
 * Shows an about screen as a list of header rows and info rows, with each info row tagged by an
 * int id, and acts on those ids. openLink opens a web page, sendFeedback starts an email with the
 * version in the subject, and showLicenses displays the license asset. Showing the licenses also
 * arms the hidden tap gesture in handleSecretTap. onCreate builds the rows and attaches
 * AboutItemClickListener after BaseActivity.onCreate has set up the layout, toolbar and locale.
 */
package sk.nornelor.transit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * About app content
 *
 */
public final class AboutActivity extends BaseActivity {
	/**
	 * Package version name, or "?" when it cannot be read; used in the feedback subject and in the
	 * fallback link.
	 */
	private String version;
	/**
	 * Time in milliseconds of the previous secret tap; a gap of more than 500 ms restarts the
	 * count.
	 */
	private long lastTapTime;
	private int tapCount;
	/**
	 * Set only after the license text has been read and shown; until then secret taps are ignored.
	 */
	private boolean licenseShown;

	/**
	 * Ids 101 and 106 get their own pages, and every other id falls through to the third URL. That
	 * URL ends with the version with its dots removed, so 2.3.1 becomes 231 and an unreadable
	 * version stays "?".
	 */
	final void openLink(final int id) {
		String url;
		if (id == 101) {
			url = "http://www.developer.example/Android/mhdza";
		} else {
			if (id == 106) {
				url = "https://app.developer.example/privacy/?sk.nornelor.mhdza&" + getLocalizedString(R.string.id);
			} else {
				url = "http://www.developer.example/_r.php5?app=mhdza" + version.replace(".", "");
			}
		}
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	final void handleSecretTap() {
		// five quick taps after the licenses were shown toggle the ads setting
		if (licenseShown) {
			long time = System.currentTimeMillis();
			// Example: taps at 1000, 1300, 1600, 1900 and 2200 ms count 1 through 5 and toggle on
			// the fifth. Further quick taps climb past 5 without toggling until a pause longer
			// than 500 ms resets the count to 1.
			if (lastTapTime + 500 < time) {
				tapCount = 1;
			} else {
				tapCount++;
				if (tapCount == 5) {
					toggleSetting();
					lastTapTime = 0;
				}
			}
			lastTapTime = time;
		}
	}

	final void sendFeedback() {
		// send feedback
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("plain/text");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "admin@developer.example" });
		i.putExtra(Intent.EXTRA_SUBJECT, getLocalizedString(R.string.app_name) + " v" + version);
		startActivity(i);
	}

	/**
	 * If reading the asset throws, licenseShown stays false.
	 */
	final void showLicenses() throws IOException {
		String s = new String(App.readAsset(this, "license.txt"));
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage(s);
		b.show();
		licenseShown = true;
	}

	private void toggleSetting() {
		AppPreferences settings = App.getInstance().getSettings();
		boolean newValue = !settings.isAdsEnabled();
		settings.setAdsEnabled(newValue);
		Toast.makeText(this, "" + newValue, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getLocalizedString(R.string.nav_about));

		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			App.logError(e);
			version = "?";
		}
		Pair<Calendar, Calendar> validity = App.getInstance().getCache().getDateRange();
		String range = formatDate(validity.first) + " - " + formatDate(validity.second);

		// build list items
		final ArrayList<ListRow> rows = new ArrayList<ListRow>(10);
		rows.add(ListRow.createHeader(getLocalizedString(R.string.application)));
		rows.add(ListRow.createInfo(getLocalizedString(R.string.validity), range, 0));
		rows.add(ListRow.createInfo(getLocalizedString(R.string.version), version, 0));
		rows.add(ListRow.createInfo(getLocalizedString(R.string.author), "Jan Novák", 10));

		rows.add(ListRow.createHeader(getLocalizedString(R.string.contact)));
		rows.add(ListRow.createInfo(getLocalizedString(R.string.email), "admin@developer.example", 100));
		rows.add(ListRow.createInfo(getLocalizedString(R.string.web), "www.developer.example", 101));
		rows.add(ListRow.createInfo(getLocalizedString(R.string.facebook), 102));

		rows.add(ListRow.createHeader(getLocalizedString(R.string.more)));
		rows.add(ListRow.createInfo(getLocalizedString(R.string.privacy_policy), 106));
		rows.add(ListRow.createInfo(getLocalizedString(R.string.licenses), 105));

		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new InfoListAdapter(this, rows.toArray(new ListRow[rows.size()])));
		listView.setOnItemClickListener(new AboutItemClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_more:
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pub:\"Jan Novák\""));
				startActivity(intent);
			} catch (Exception e) {
				showError(e);
			}
			return true;

		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}
}
