/*
 * Application singleton holding app-wide state: preferences, two asset typefaces, the
 * TimetableData cache, a large-screen flag and a play-services flag. onCreate stores the
 * instance, starts crash reporting, computes both flags and calls init. Activities reach
 * everything through getInstance, which returns null until onCreate has run. The class also
 * provides static helpers for error logging, diacritic removal, uppercasing and reading assets.
 */
package sk.nornelor.transit;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GoogleApiAvailability;
import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;
import java.util.Locale;

public final class App extends Application {
	public static final int sdkVersion;

	public static boolean largeScreen;

	private static App instance;

	private Typeface plainTypeface;

	private Typeface iconTypeface;

	private AppPreferences settings;

	private TimetableData cache;

	private boolean playServicesAvailable;

	static {
		sdkVersion = Build.VERSION.SDK_INT;
	}

	/**
	 * Log error message
	 */
	public static void logError(String s) {
		logError(new Exception(s));
	}

	/**
	 * Get an application singleton
	 */
	public static App getInstance() {
		return instance;
	}

	/**
	 * Get font
	 */
	public Typeface getIconTypeface() {
		return iconTypeface;
	}

	/**
	 * Get font
	 */
	public Typeface getTextTypeface() {
		return plainTypeface;
	}

	/**
	 * Get settings
	 */
	public AppPreferences getSettings() {
		return settings;
	}

	/**
	 * Initialize settings, fonts and cache
	 */
	public void init() {
		// Each field is created only while it is null, so repeated calls are cheap and retry
		// whatever failed earlier. Settings are built outside the try, so a failure there
		// propagates to the caller. A typeface or cache failure is only logged, and it stops the
		// later fields from being built in this call.
		Context context = getApplicationContext();

		if (settings == null) {
			settings = new AppPreferences(context);
		}
		try {
			if (plainTypeface == null) {
				plainTypeface = Typeface.createFromAsset(context.getAssets(), "font.ttf");
			}
			if (iconTypeface == null) {
				iconTypeface = Typeface.createFromAsset(context.getAssets(), "material.ttf");
			}
			if (cache == null) {
				cache = new TimetableData(context);
			}
		} catch (Exception e) {
			logError(e);
		}
	}

	/**
	 * Whether play-services are available
	 */
	public boolean isPlayServicesAvailable() {
		return playServicesAvailable;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		Fabric.with(this, new Crashlytics());

		// check if we have play services available
		int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		playServicesAvailable = 0 == resultCode;

		int screenLayout = getResources().getConfiguration().screenLayout;
		// SCREENLAYOUT_SIZE_LARGE and XLARGE both pass the >= test; small and normal screens fail
		// it.
		largeScreen = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		init();
	}

	/**
	 * Log error message
	 */
	public static void logError(Throwable e) {
		Crashlytics.logException(e);
	}

	/**
	 * Removes diacritics
	 */
	public static String removeDiacritics(String s) {
		if (s == null) {
			return null;
		} else {
			// NFD splits a letter such as č into c plus a combining caron, and the regex deletes
			// the mark, so čaj becomes caj.
			return Normalizer
					.normalize(s, Normalizer.Form.NFD)
					.replaceAll("\\p{InCombiningDiacriticalMarks}+", ""
					);
		}
	}

	/**
	 * Uppercase conversion using German locale
	 */
	public static String toUpperCaseGerman(String s) {
		return s.toUpperCase(Locale.GERMAN);
	}

	/**
	 * Get data cache
	 */
	public TimetableData getCache() {
		return cache;
	}

	/**
	 * Read asset to byte array
	 */
	public static byte[] readAsset(Context context, String filename)
			throws IOException {
		AssetManager assets = context.getAssets();
		InputStream in = null;
		try {
			in = assets.open(filename);

			ByteArrayOutputStream data = new ByteArrayOutputStream();
			// read bytes
			byte[] buf = new byte[1 << 16];
			int len;
			// read returns -1 at end of stream, which ends the loop. Close failures are swallowed
			// so they cannot replace the bytes already read.
			while ((len = in.read(buf)) > 0) {
				data.write(buf, 0, len);
			}
			return data.toByteArray();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}
}
