/*
 * Common base for the app's activities. onCreate picks the light or dark theme from preferences,
 * sets the subclass layout and toolbar, applies the chosen language and tints the toolbar and
 * status bar. Subclasses read text through getLocalizedString and getLocalizedStringArray, which
 * reapply the locale when the resources no longer match the stored language. The class also
 * provides error dialogs, keyboard hiding, an optional network-dependent ad banner and
 * day-relative date formatting.
 */
package sk.nornelor.transit;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Base activity
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * Resources captured by the last applyLocale call. It is null until onCreate calls
	 * applyLocale, so the localized getters need onCreate to run first.
	 */
	private Resources localizedResources;

	/**
	 * Language code last applied, taken from preferences or from the device default.
	 */
	private String language;

	/**
	 * Remove time information from calendar
	 */
	private static long truncateToDay(Calendar c) {
		// Works on a clone so the caller's calendar keeps its time; the result is midnight of that
		// day in the calendar's time zone.
		Calendar day = (Calendar) c.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}

	protected AdView adView;

	protected Toolbar toolbar;

	private void updateLocaleIfChanged() {
		// check if language is still the same
		if (language.isEmpty() || language.equals(localizedResources.getString(R.string.id))) {
			return;
		}
		// language changed!
		applyLocale();
	}

	private void applyLocale() {
		language = App.getInstance().getSettings().getLanguage();

		// An empty preference means follow the device, so a device set to Slovak yields sk.
		if (language.isEmpty()) {
			language = Locale.getDefault().getLanguage();
		}
		Locale locale = new Locale(language);
		// This also changes the process-wide default locale, which affects formatting across the
		// whole app.
		Locale.setDefault(locale);
		Configuration config = new Configuration(getResources().getConfiguration());
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		localizedResources = getResources();
	}

	/**
	 * Show error for user to see and log it
	 */
	protected void showError(Exception e) {
		App.logError(e);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setPositiveButton(getLocalizedString(R.string.btn_ok), null);
		dialog.setTitle(getLocalizedString(R.string.error));
		dialog.setMessage(e.toString());
		dialog.show();
	}

	/**
	 * Get localized string array
	 *
	 * @param resource resource integer identifier
	 * @return localized string array
	 */
	public String[] getLocalizedStringArray(int resource) {
		updateLocaleIfChanged();
		return localizedResources.getStringArray(resource);
	}

	/**
	 * Get localized string
	 *
	 * @param resource resource integer identifier
	 * @return localized string
	 */
	public String getLocalizedString(int resource) {
		updateLocaleIfChanged();
		return localizedResources.getString(resource);
	}

	/**
	 * Apply the same color to toolbar and status bar (on API >= 21)
	 */
	public void applyThemeColor(int color) {
		toolbar.setBackgroundColor(color);

		// The status bar gets the same color darkened by 40 per channel, clamped at 0 and made
		// fully opaque, so 0xFF3366CC becomes 0xFF0B3EA4.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			int r = Math.max(0, ((color >> 16) & 0xff) - 40);
			int g = Math.max(0, ((color >> 8) & 0xff) - 40);
			int b = Math.max(0, ((color >> 0) & 0xff) - 40);
			int darkerColor = 0xff000000 | (r << 16) + (g << 8) + b;
			window.setStatusBarColor(darkerColor);
		}
	}

	/**
	 * Hide keyboard on ANY activity
	 */
	protected void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			} catch (Exception e) {
				// just ignore
			}
		}
	}

	/**
	 * Show advertisement
	 */
	protected void showAdIfNeeded() {
		final LinearLayout adv = (LinearLayout) findViewById(R.id.adv);
		if (adv == null) {
			return;
		}
		try {
			// check if we have disabled ads
			if (!App.getInstance().getSettings().isAdsEnabled()) {
				return;
			}
			// ads are enabled
			// check if we are connected to network
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
				adv.setVisibility(View.GONE);
				return;
			}
			// we are connected - show ad
			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdSize(AdSize.SMART_BANNER);
			adv.addView(adView);
			// Initiate a generic request to load it with an ad.
			AdRequest request = new AdRequest.Builder().build();
			adView.loadAd(request);
		} catch (Exception e) {
			App.logError(e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView for the views to use it.
		// init recreates the fonts or the cache if an earlier attempt failed.
		setTheme(App.getInstance().getSettings().isDarkTheme() ? R.style.AppDark : R.style.AppLight);
		App.getInstance().init();
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Runs before the title and any localized lookups, since both read localizedResources.
		applyLocale();
		TypedValue value = new TypedValue();
		getTheme().resolveAttribute(R.attr.colorActionBar, value, true);
		applyThemeColor(value.data);

		setTitle(localizedResources.getString(R.string.app_name));
	}

	/**
	 * Layout of resource to use
	 */
	protected abstract int getLayoutId();

	/**
	 * Format calendar in relative format to now
	 *
	 * @param c                calendar
	 * @param displayDateTime prepend day of week to the date
	 * @return date as human readable string
	 */
	public String formatRelativeDate(Calendar c, boolean displayDateTime) {
		int timeIndex = -1;
		// prepare date representation
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		long yesterdays = truncateToDay(yesterday);
		long days = truncateToDay(c);
		// Checks c's day against yesterday, today and tomorrow, giving index 0, 1 or 2 into
		// R.array.time. For example, a calendar for tomorrow at 18:00 gives index 2.
		for (int i = 0; i < 3; i++) {
			if (Math.round((days - yesterdays) / (24 * 60 * 60 * 1000d)) == i) {
				// i days from yesterday; rounded, as a day of a clock change has 23 or 25 hours
				timeIndex = i;
				break;
			}
		}
		String date;
		if (timeIndex == -1) {
			if (displayDateTime) {
				// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes R.array.days
				// from 0. Without a relative match, day 5 of March prints as 5.3, optionally
				// preceded by the day name.
				date = localizedResources.getStringArray(R.array.days)[
						(c.get(Calendar.DAY_OF_WEEK) - 1)] + " ";
			} else {
				date = "";
			}
			date += c.get(Calendar.DAY_OF_MONTH) + "." +
					(c.get(Calendar.MONTH) + 1);
		} else {
			date = localizedResources.getStringArray(R.array.time)[timeIndex];
		}
		return date;
	}

	/**
	 * Format date to string
	 *
	 * @param c calendar
	 * @return readable date
	 */
	public static String formatDate(Calendar c) {
		// Calendar.MONTH counts from 0, so it is incremented; no field is zero-padded.
		return c.get(Calendar.DAY_OF_MONTH) + "." +
				(c.get(Calendar.MONTH) + 1) + "." +
				c.get(Calendar.YEAR);
	}
}
