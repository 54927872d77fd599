/*
 * Exercises the search form of MainActivity under Robolectric: stop suggestions while typing,
 * swapping the stops, the date and time pickers, the options panel, the error dialogs, the search
 * history and what comes back after a restart. Each test starts a fresh activity in start() and
 * reads the SearchFragment it shows. Clicks go through click(), which idles the main looper so
 * posted work has finished before the asserts. SearchFragment.selectedTime is static, so backToNow
 * clears it after each test to keep a picked time from leaking into the next.
 */
package sk.nornelor.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The search screen, from the app's start. Stops as in SearchTest and the README. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	/**
	 * Reassigned by start(), which the restart test also calls to get the new activity's fragment.
	 */
	private SearchFragment fragment;

	@After
	public void backToNow() {
		SearchFragment.selectedTime = null;
	}

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		fragment = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	/** Types; gives the stops offered (Robolectric filters at once). */
	private static List<String> type(StopTextView field, String text) {
		field.setText(text);
		ShadowLooper.idleMainLooper();
		List<String> names = new ArrayList<>();
		// Suggestions come back in the adapter's order after filtering, which is the order the
		// assertions compare.
		for (Stop stop : field.adapter.visibleStops) {
			names.add(stop.name);
		}
		return names;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private String searchError() {
		click(R.id.hladat);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog is dismissed before its text is read so the next search starts with no dialog
		// open; its views stay readable after dismissal.
		dialog.dismiss();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** Tuesday 22 December 2026, 08:00, direct connections only. */
	private void searchSetUp() {
		Calendar c = Calendar.getInstance();
		// The Calendar is not cleared, so seconds and milliseconds keep their current values; only
		// the date, hour and minute are set.
		c.set(2026, Calendar.DECEMBER, 22, 8, 0);
		fragment.setSelectedTime(c, false);
		// Turns the direct-only box on; clicking it again later lets transfers back in.
		click(R.id.checkbox_direct);
	}

	private int color(int id) {
		return ContextCompat.getColor(activity, id);
	}

	private void stops(int from, int to) {
		fragment.stopFrom.setStop(from);
		fragment.stopTo.setStop(to);
	}

	@Test
	public void typingOffersStopsByNameOrWordStartNoMatchIsRedAndPickingSelects() {
		StopTextView from = fragment.stopFrom;
		// the window is shown and focused, so the list of suggestions can open
		from.getViewRootImpl().dispatchAppVisibility(true);
		((ShadowViewRootImpl) Shadow.extract(from.getViewRootImpl())).callWindowFocusChanged(true);
		from.requestFocus();
		ShadowLooper.idleMainLooper();
		int normal = from.getCurrentTextColor();
		// the name or any word of it begins so, case and diacritics ignored
		assertEquals(Arrays.asList("Sídlisko Juh", "Škola", "Železničná stanica"), type(from, "s"));
		assertEquals(Arrays.asList("Horné námestie"), type(from, "horne nám"));
		assertEquals(Arrays.asList("Horné námestie"), type(from, "NAM"));
		assertEquals(Arrays.asList("Kúpele"), type(from, "kú"));
		assertEquals(Arrays.asList(), type(from, "anica"));
		// A text with no matching stop turns the field to the error colour.
		assertEquals(color(R.color.error), from.getCurrentTextColor());
		assertEquals(Arrays.asList("Železničná stanica"), type(from, "stan"));
		// As soon as something matches again, the normal colour returns.
		assertEquals(normal, from.getCurrentTextColor());
		assertTrue(from.isPopupShowing());
		from.setListSelection(0);
		// Picking the first suggestion fills in its name and selects its id, 101.
		from.performCompletion();
		assertEquals("Železničná stanica", from.getText().toString());
		assertEquals(101, from.getSelectedId());
		// editing the picked name drops the selection
		type(from, "Železničná stanic");
		assertEquals(-1, from.getSelectedId());
	}

	@Test
	public void swapExchangesTheStops() {
		stops(101, 107);
		click(R.id.otocit);
		// Lets the looper also run tasks scheduled up to a second ahead before the swap is
		// checked.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(107, fragment.stopFrom.getSelectedId());
		assertEquals("Železničná stanica", fragment.stopTo.getText().toString());
	}

	private static int minuteOfDay() {
		Calendar c = Calendar.getInstance();
		// Minutes after midnight, so 14:35 gives 875.
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}

	@Test
	public void timeButtonPicksDateThenTimeAndNowGoesBackWithTheCurrentTimeOnItsClock() {
		click(R.id.cas);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Confirming the date opens the time dialog, picked up after idling.
		date.getButton(Dialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(14, 35);
		time.getButton(Dialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Button label = (Button) activity.findViewById(R.id.cas);
		// A picked time for tomorrow is labelled with the day word and the time.
		assertEquals("TOMORROW, 14:35", label.getText().toString());

		click(R.id.teraz);
		assertEquals("NOW", label.getText().toString());
		assertNull(SearchFragment.selectedTime);
		TimeButton now = (TimeButton) activity.findViewById(R.id.teraz);
		int before = minuteOfDay();
		// Drawing sets the button's hour and minute fields.
		now.draw(new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));
		int drawn = now.hour * 60 + now.minute;
		// Either minute is accepted, since a minute boundary can be crossed between reading the
		// clock and drawing.
		assertTrue(drawn == before || drawn == minuteOfDay());
	}

	@Test
	public void moreButtonTogglesTheOptionsAndTurnsYellowWhileOneIsChecked() {
		Button more = (Button) activity.findViewById(R.id.showMore);
		assertEquals(View.GONE, fragment.expandedView.getVisibility());
		click(R.id.showMore);
		assertEquals(View.VISIBLE, fragment.expandedView.getVisibility());
		click(R.id.checkbox_low_floor);
		// The more button is yellow while any option is checked and white again once none is.
		assertEquals(color(R.color.yellow), more.getCurrentTextColor());
		click(R.id.checkbox_low_floor);
		assertEquals(color(R.color.white), more.getCurrentTextColor());
		click(R.id.showMore);
		assertEquals(View.GONE, fragment.expandedView.getVisibility());
	}

	@Test
	public void badSearchesShowTheErrorDialogAndAGoodOneOpensTheResults() {
		searchSetUp();
		// No stops picked yet.
		assertEquals("Choose both stops", searchError());
		stops(110, 110);
		assertEquals("Choose two different stops", searchError());
		// Kúpele - Priemyselná zóna needs a transfer
		stops(110, 108);
		assertEquals("No connections found", searchError());
		// Turning the direct-only box off allows the transfer, so the search opens the results;
		// 485 is 08:05, the departure of tram 3.
		click(R.id.checkbox_direct);
		click(R.id.hladat);
		ResultsFragment results = (ResultsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
		assertEquals(485, results.search.results.get(0).times[0]);
	}

	private List<String> historyRows() {
		List<String> rows = new ArrayList<>();
		// History rows use the view ids 10 to 19; only the visible ones are read, each as "from -
		// to".
		for (int id = 10; id < 20; id++) {
			View row = activity.findViewById(id);
			if (row.getVisibility() == View.VISIBLE) {
				rows.add(((TextView) row.findViewById(R.id.text1)).getText() + " - "
						+ ((TextView) row.findViewById(R.id.text2)).getText());
			}
		}
		return rows;
	}

	@Test
	public void searchedPairsEnterTheHistoryNewestFirstTenAtMostAndARowFillsTheFields() {
		searchSetUp();
		assertEquals(View.GONE, activity.findViewById(R.id.historiaCard).getVisibility());
		// no direct connection for any pair, yet each is kept; Cintorín - Kúpele twice
		int[][] pairs = {{110, 103}, {110, 104}, {110, 107}, {110, 108}, {110, 109},
				{106, 110}, {106, 103}, {106, 107}, {106, 108}, {106, 110}, {106, 101}, {109, 101}};
		for (int[] pair : pairs) {
			stops(pair[0], pair[1]);
			searchError();
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.historiaCard).getVisibility());
		List<String> rows = historyRows();
		assertEquals(10, rows.size());
		assertEquals("Lúčky - Železničná stanica", rows.get(0));
		// The repeated pair moves up to its newest place instead of appearing twice; it follows
		// Cintorín - Železničná stanica, searched after it.
		assertEquals("Cintorín - Kúpele", rows.get(2));
		assertEquals("Kúpele - Tržnica", rows.get(9));

		// The tenth row, Kúpele - Tržnica, fills both stop fields.
		activity.findViewById(19).performClick();
		assertEquals(110, fragment.stopFrom.getSelectedId());
		assertEquals(104, fragment.stopTo.getSelectedId());
	}

	@Test
	public void stopsAndHistoryComeBackAfterARestartAndHistoryFollowsTheSetting() {
		searchSetUp();
		stops(110, 108);
		searchError();
		stops(106, 107);
		searchError();
		stops(101, 107);
		// Tears the activity down fully, so what comes back must have been saved.
		controller.pause().stop().destroy();

		start();
		// The stops last set come back even though they were never searched.
		assertEquals(101, fragment.stopFrom.getSelectedId());
		assertEquals(107, fragment.stopTo.getSelectedId());
		// Only the two searched pairs are in the history, newest first.
		assertEquals(Arrays.asList("Cintorín - Sídlisko Juh", "Kúpele - Priemyselná zóna"), historyRows());

		// turning history off in Settings hides the card on return
		NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
		nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
		// The setting is changed directly, since the settings activity is only recorded and never
		// run.
		App.getInstance().getSettings().setHistoryEnabled(false);
		// Delivers RESULT_OK for the settings activity that was started, which makes the search
		// screen drop the history card.
		shadowOf(activity).receiveResult(
				shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals(View.GONE, activity.findViewById(R.id.historiaCard).getVisibility());
	}
}
