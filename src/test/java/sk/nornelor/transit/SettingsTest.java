/*
 * Drives the settings screen through Robolectric, starting from the real drawer entry in
 * MainActivity. Each test taps rows of the Settings list, builds the Dialog activity that a row
 * started from the captured intent, works its controls, and then hands the dialog's result code
 * and intent back to Settings by hand, because Robolectric does not pass results between
 * activities on its own. Each change is checked twice: in the row's subtitle or check mark, and in
 * the values stored in the app's AppPreferences. When the user leaves Settings, the tests check
 * that MainActivity restarts after a language or theme change and does not restart after a history
 * toggle.
 */
package sk.nornelor.transit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;

/** Settings, opened from the drawer, and the dialogs it starts for its values. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SettingsTest {

	/**
	 * Kept so the history test can read the search screen's card and hand that screen the result
	 * from Settings.
	 */
	private MainActivity main;

	/** Starts the app and picks Settings in the drawer. */
	private ActivityController<SettingsActivity> openSettings() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
		nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
		// The drawer item starts Settings for a result, so the intent is read from main's queue of
		// activities started for a result, together with its request code.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(28, started.requestCode);
		assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
		// Clears main's queue so a later read of main's started activities does not return this
		// Settings intent again.
		shadowOf(main).clearNextStartedActivities();
		// Settings is built from the intent the drawer actually sent, so it gets any extras that
		// intent carries.
		return Robolectric.buildActivity(SettingsActivity.class, started.intent).setup();
	}

	private static AppPreferences prefs() {
		return App.getInstance().getSettings();
	}

	private static View row(SettingsActivity settings, int position) {
		// Idling runs the pending layout, so the ListView has children and they show the latest
		// stored values; getChildAt counts only laid-out children, so a position matches a list
		// position only while the list is not scrolled.
		ShadowLooper.idleMainLooper();
		return ((ListView) settings.findViewById(R.id.listView1)).getChildAt(position);
	}

	private static boolean checked(SettingsActivity settings) {
		// Position 5 is the "Show search history" row, according to the titles checked in the
		// first test.
		return ((CheckedTextView) row(settings, 5).findViewById(R.id.text1)).isChecked();
	}

	private static String sub(SettingsActivity settings, int position) {
		return text(row(settings, position), R.id.text2);
	}

	private static String msg(Dialog dialog) {
		return dialog.message.getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps a row of Settings and starts the dialog it asks for. */
	private static ActivityController<Dialog> tap(SettingsActivity settings, int position) {
		ListView list = (ListView) settings.findViewById(R.id.listView1);
		((ClickThrottle) list.getOnItemClickListener()).reset();
		list.performItemClick(row(settings, position), position, list.getItemIdAtPosition(position));
		ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		// Gives null when the row started no activity; in these tests that happens for the header
		// at position 0 and the toggles at 5 and 6.
		return started == null ? null : Robolectric.buildActivity(Dialog.class, started.intent).setup();
	}

	/** Hands the finished dialog's result back to Settings. */
	private static void finish(SettingsActivity settings, Dialog dialog) {
		// The dialog must already have called finish; only then are its result code and intent
		// final.
		assertTrue(dialog.isFinishing());
		shadowOf(settings).receiveResult(new Intent(settings, Dialog.class),
				shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	@Test
	public void listsTheSearchAndApplicationSectionsWithTheDefaults() {
		SettingsActivity settings = openSettings().get();
		String[] titles = {"Search", "Shortest transfer time", "Longest transfer time", "Application",
				"Language", "Show search history", "Dark theme"};
		for (int i = 0; i < titles.length; i++) {
			// Rows 0 and 3 are section headers and show their text in R.id.title; every other row
			// uses R.id.text1.
			assertEquals(titles[i], text(row(settings, i), i == 0 || i == 3 ? R.id.title : R.id.text1));
		}
		assertEquals("0 min.", sub(settings, 1));
		assertEquals("30 min.", sub(settings, 2));
		assertEquals("Device language", sub(settings, 4));
		assertTrue(checked(settings));
		// the defaults behind them; the search reads the same pair
		assertArrayEquals(new int[] {0, 30}, prefs().getTransferRange());
		// a header is no button
		assertNull(tap(settings, 0));
	}

	@Test
	public void minimumTransferDialogStoresOnOkOnly() {
		SettingsActivity settings = openSettings().get();
		// Cancel stores nothing
		Dialog dialog = tap(settings, 1).get();
		assertEquals("Shortest transfer time", dialog.getTitle().toString());
		// The bar for the shortest time runs from 0 to 30, and its progress is the number of
		// minutes: progress 12 shows "12 min.".
		assertEquals(30, dialog.seekBar.getMax());
		assertEquals("0 min.", msg(dialog));
		dialog.seekBar.setProgress(20);
		dialog.cancelButton.performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
		finish(settings, dialog);
		// The default of -1 comes back, which shows that Cancel left the stored limit unset rather
		// than writing 0.
		assertEquals(-1, prefs().getTransferLimit(1, -1));
		assertEquals("0 min.", sub(settings, 1));
		// OK stores the value and the row shows it
		dialog = tap(settings, 1).get();
		dialog.seekBar.setProgress(12);
		assertEquals("12 min.", msg(dialog));
		dialog.okButton.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		finish(settings, dialog);
		assertArrayEquals(new int[] {12, 30}, prefs().getTransferRange());
		assertEquals("12 min.", sub(settings, 1));
	}

	@Test
	public void maximumTransferRunsFrom10To60AndBackStoresNothing() {
		SettingsActivity settings = openSettings().get();
		Dialog dialog = tap(settings, 2).get();
		// The bar for the longest time is offset by 10: progress 0 means 10 min, progress 20 means
		// the default of 30 min, and progress 50 means 60 min.
		assertEquals(50, dialog.seekBar.getMax());
		assertEquals(20, dialog.seekBar.getProgress());
		assertEquals("30 min.", msg(dialog));
		dialog.seekBar.setProgress(50);
		assertEquals("60 min.", msg(dialog));
		dialog.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
		finish(settings, dialog);
		assertEquals(-1, prefs().getTransferLimit(2, -1)); // nothing stored
		assertEquals("30 min.", sub(settings, 2));
	}

	@Test
	public void aMinimumAboveTheMaximumSwapsTheTwo() {
		// The range is stored before Settings opens, so the rows and dialogs start from 5 and 15.
		prefs().setTransferRange(5, 15);
		SettingsActivity settings = openSettings().get();
		// minimum 25 above maximum 15
		Dialog dialog = tap(settings, 1).get();
		assertEquals("5 min.", msg(dialog));
		dialog.seekBar.setProgress(25);
		dialog.okButton.performClick();
		finish(settings, dialog);
		// The new shortest time of 25 is above the longest time of 15, so the stored pair becomes
		// {15, 25} and both rows show the swapped values.
		assertArrayEquals(new int[] {15, 25}, prefs().getTransferRange());
		assertEquals("15 min.", sub(settings, 1));
		assertEquals("25 min.", sub(settings, 2));
		// maximum 10 below minimum 15
		dialog = tap(settings, 2).get();
		// Progress 0 means 10 min, which is below the shortest time of 15, so the pair becomes
		// {10, 15}.
		dialog.seekBar.setProgress(0);
		dialog.okButton.performClick();
		finish(settings, dialog);
		assertArrayEquals(new int[] {10, 15}, prefs().getTransferRange());
	}

	@Test
	public void languageChoiceIsStoredAndLeavingSettingsRestartsTheAppInIt() {
		ActivityController<SettingsActivity> controller = openSettings();
		SettingsActivity settings = controller.get();
		Dialog dialog = tap(settings, 4).get();
		ListView list = dialog.listView;
		// Idling lets the dialog's list lay out its rows before they are read.
		ShadowLooper.idleMainLooper();
		String[] names = {"Device language", "English", "Slovenčina", "Čeština"};
		for (int i = 0; i < names.length; i++) {
			View item = list.getChildAt(i);
			assertEquals(names[i], text(item, R.id.text1));
			// Only "Device language" is checked while no language is stored.
			assertEquals(i == 0, ((RadioButton) item.findViewById(R.id.radio)).isChecked());
		}
		// Picking an item closes the dialog with its result, without any OK button; finish then
		// asserts that the dialog is finishing.
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		finish(settings, dialog);
		assertEquals("sk", prefs().getLanguage());
		assertEquals("Slovenčina", sub(settings, 4));

		settings.onBackPressed();
		controller.pause().stop().destroy();
		// The restart only shows up after back and destroy. FLAG_ACTIVITY_CLEAR_TOP makes Android
		// finish the activities above an existing MainActivity instead of stacking a new one.
		Intent restart = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		// The restarted activity resolves its strings in Slovak, which the menu title below
		// confirms.
		assertEquals("sk", restarted.getLocalizedString(R.string.id));
		NavigationView nav = (NavigationView) restarted.findViewById(R.id.nav_view);
		assertEquals("Nastavenia", nav.getMenu().findItem(R.id.nav_settings).getTitle().toString());
	}

	@Test
	public void darkThemeTogglesAndLeavingSettingsRestartsTheAppInIt() {
		ActivityController<SettingsActivity> controller = openSettings();
		SettingsActivity settings = controller.get();
		// The dark theme row toggles in place and starts no dialog; a single tap turns the theme
		// on, so its default is off.
		assertNull(tap(settings, 6));
		assertTrue(((CheckedTextView) row(settings, 6).findViewById(R.id.text1)).isChecked());
		assertTrue(prefs().isDarkTheme());
		settings.onBackPressed();
		controller.pause().stop().destroy();
		Intent restart = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		// callGetThemeResId reads the theme that the restarted activity set for itself.
		assertEquals(R.style.AppDark, (int) shadowOf(restarted).callGetThemeResId());
	}

	@Test
	public void showHistoryTogglesAndTheSearchScreenFollows() {
		LinkedHashMap<String, int[]> history = new LinkedHashMap<>();
		history.put("101_107", new int[] {101, 107});
		// One stored search makes the history card visible before Settings opens.
		prefs().saveHistory(history);
		ActivityController<SettingsActivity> controller = openSettings();
		SettingsActivity settings = controller.get();
		View card = main.findViewById(R.id.historiaCard);
		assertEquals(View.VISIBLE, card.getVisibility());

		// The toggle starts checked, so three taps give off, on, off, and the setting ends
		// disabled.
		for (boolean on : new boolean[] {false, true, false}) {
			assertNull(tap(settings, 5));
			assertEquals(on, checked(settings));
			assertEquals(on, prefs().isHistoryEnabled());
		}
		settings.onBackPressed();
		controller.pause().stop().destroy();
		// no language change: no restart, Settings hands back to the search screen
		assertNull(shadowOf(settings).getNextStartedActivity());
		// The test delivers a cancelled result with no data to main; receiving it makes the search
		// screen hide the card, because history is now off.
		shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, card.getVisibility());
	}
}
