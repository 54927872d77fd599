/*
 * Drives MainActivity under Robolectric from its first screen into the results list, then into
 * connection detail, line detail and the connection map, checking the texts, colours and objects
 * each screen shows. Most tests reach the results through results(), which starts the activity
 * once and passes showResults a Search built for the given time and stops. shown() then idles the
 * main looper so the fragment transaction has landed before the fragment in R.id.fragment is read.
 * Only the countdown test runs the fragment's loader thread by hand, moving the Robolectric clock
 * so that each step falls on a minute boundary.
 */
package sk.nornelor.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Results, connection detail, line detail and map, from the app's start. On working days tram 3
 * runs Kúpele 08:05 - Železničná stanica 08:20, tram 4 08:30 - Priemyselná zóna 08:40.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	/**
	 * Kept so the countdown test can pause and resume the activity; activity stays null until
	 * start(), and results() relies on that to start lazily.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/**
	 * Builds a local-time Calendar with every other field cleared, so seconds and milliseconds are
	 * zero; month is 1-based here and shifted to Calendar's 0-based month, so 12 becomes December.
	 */
	private static Calendar at(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute);
		return c;
	}

	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private <T> T shown() {
		// Idling first runs the fragment transactions queued on the main looper, so the returned
		// fragment is the one just shown and not the previous one; the cast is unchecked, so a
		// wrong type fails at the caller's assignment.
		ShadowLooper.idleMainLooper();
		return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	private ResultsFragment results(Calendar time, int from, int to, boolean transfers) {
		// Reuses a running activity, so several searches in one test stack on the same activity.
		if (activity == null) start();
		activity.showResults(Search.create(time, from, to, transfers, false));
		return shown();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ResultsFragment f, int position) {
		ListView list = (ListView) f.getView().findViewById(R.id.list);
		// Asks the adapter for a fresh view of the position instead of reading the ListView's
		// child, so the row reflects the fragment's settings at the moment of the call even if it
		// was never laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static ViewGroup stopRows(DetailBaseFragment f, int leg) {
		// The layout container holds one child per leg, and each child is the group of stop rows
		// of that leg.
		return (ViewGroup) ((ViewGroup) f.getView().findViewById(R.id.layout)).getChildAt(leg);
	}

	private static void assertStop(ViewGroup rows, int i, String name, String time) {
		assertEquals(name, text(rows.getChildAt(i), R.id.text1));
		// A null time skips the time check, for the stops in between whose times the tests leave
		// unchecked.
		if (time != null) assertEquals(time, text(rows.getChildAt(i), R.id.text2));
	}

	private DetailFragment openRow(ResultsFragment f, int position) {
		ListView list = (ListView) f.getView().findViewById(R.id.list);
		list.performItemClick(row(f, position), position, position);
		return shown();
	}

	@Test
	public void searchShowsEachLegTimesStopsAndTotal() {
		start();
		SearchFragment search = shown();
		search.stopFrom.setStop(110);
		search.stopTo.setStop(108);
		search.setSelectedTime(at(2026, 12, 22, 8, 0), false);
		search.getView().findViewById(R.id.hladat).performClick();
		ResultsFragment f = shown();
		assertEquals("Connections", activity.getTitle().toString());
		View row = row(f, 0);
		assertEquals("3", text(row, R.id.cislo1));
		assertEquals("08:05", text(row, R.id.cas11));
		assertEquals("Kúpele", text(row, R.id.zastavka11));
		assertEquals("08:20", text(row, R.id.cas12));
		assertEquals("Železničná stanica", text(row, R.id.zastavka12));
		assertEquals(View.VISIBLE, row.findViewById(R.id.rspoj2).getVisibility());
		assertEquals("4", text(row, R.id.cislo2));
		assertEquals("08:30", text(row, R.id.cas21));
		assertEquals("Železničná stanica", text(row, R.id.zastavka21));
		assertEquals("08:40", text(row, R.id.cas22));
		assertEquals("Priemyselná zóna", text(row, R.id.zastavka22));
		// The total runs from the first departure to the last arrival: 08:05 to 08:40 is 35
		// minutes, the 10-minute wait included.
		assertEquals("Total 35 min", text(row, R.id.casCelkom));
		assertEquals("\uD83D\uDE8B", text(row, R.id.linkType1));
	}

	// Instrumented, the worker sleeps to the next minute of the looper clock: started 1 ms before
	// one, it steps at once (the main looper's frames then move the clock on).
	private static void step(ResultsFragment f) throws InterruptedException {
		// Stops the running loader and waits up to a second for it, so that only one worker
		// updates the fragment during the step.
		f.loaderThread.interrupt();
		f.loaderThread.join(1000);
		// Moves the clock to 1 ms before the next full minute: at uptime 125000 the remainder is
		// 5000, so it advances 54999 ms to 179999.
		ShadowSystemClock.advanceBy(Duration.ofMillis(59999 - SystemClock.uptimeMillis() % 60000));
		(f.loaderThread = new Thread(f.loader)).start();
		// Gives the new worker time to start and do its first update before its state is polled.
		Thread.sleep(100);
		// the step is done once the worker sleeps again, towards the next minute
		for (int i = 0; i < 500 && f.loaderThread.getState() != Thread.State.TIMED_WAITING; i++) {
			// Polling stops after 500 rounds of 10 ms, about five seconds, even if the worker
			// never sleeps again.
			Thread.sleep(10);
		}
		// Runs the UI updates the worker posted to the main looper.
		ShadowLooper.idleMainLooper();
	}

	@Test
	@Config(instrumentedPackages = "sk.nornelor.transit")
	public void countdownMovesEachMinuteWhileInFront() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			// a zone where it is now 09:50, so that there is a departure to count down to
			Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			// 590 minutes is 09:50; when UTC reads 07:20 the offset is 590 - 440 = 150 minutes, so
			// local time in the new zone reads 09:50.
			int offset = 590 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
			TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "T"));
			ResultsFragment f = results(Calendar.getInstance(), 101, 107, true);
			// The first result's departure, in minutes after midnight.
			int departure = f.search.results.get(0).times[0];
			ListView list = (ListView) f.getView().findViewById(R.id.list);
			// a minute behind
			f.resultsSettings.minutesOfDay--;
			// Redraws the list with the stale minute so the row shows a countdown one minute too
			// long.
			f.resultsAdapter.notifyDataSetChanged();
			ShadowLooper.idleMainLooper();
			String stale = text(list.getChildAt(0), R.id.casZa);
			assertEquals("Departs in " + (departure - f.resultsSettings.minutesOfDay) + " min", stale);

			// While paused, the step still moves minutesOfDay to the current minute (within 1, in
			// case a minute boundary is crossed), but the visible row keeps its stale text.
			controller.pause();
			step(f);
			Calendar now = Calendar.getInstance();
			assertEquals(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE), f.resultsSettings.minutesOfDay, 1);
			assertEquals(stale, text(list.getChildAt(0), R.id.casZa));

			// After resume, the next step redraws the row with the fresh minute.
			controller.resume();
			step(f);
			assertEquals("Departs in " + (departure - f.resultsSettings.minutesOfDay) + " min", text(list.getChildAt(0), R.id.casZa));
			// Stops the worker so it does not outlive the test.
			f.loaderThread.interrupt();
		} finally {
			// The default zone is shared by the whole JVM, so it is restored even when an
			// assertion fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void departsInOnlyForTodayAndNotYetGone() {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 8);
		assertEquals("Tomorrow", text(row(results(tomorrow, 101, 107, true), 0), R.id.casZa));
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DAY_OF_YEAR, 10);
		later.set(Calendar.HOUR_OF_DAY, 8);
		ResultsFragment f = results(later, 101, 107, true);
		// Dates further ahead show day and 1-based month, so 1 March reads "1.3".
		assertEquals(later.get(Calendar.DAY_OF_MONTH) + "." + (later.get(Calendar.MONTH) + 1), text(row(f, 0), R.id.casZa));
		// today: hours and minutes until departure, the label once it is gone
		f.resultsSettings.isArrivalMode = true;
		// 65 minutes before the first departure reads as 1 h 5 min.
		f.resultsSettings.minutesOfDay = f.search.results.get(0).times[0] - 65;
		assertEquals("Departs in 1 h 5 min", text(row(f, 0), R.id.casZa));
		// 66 minutes later the clock is one minute past the departure, so noTimeLabel replaces the
		// countdown.
		f.resultsSettings.minutesOfDay += 66;
		assertEquals(f.resultsSettings.noTimeLabel, text(row(f, 0), R.id.casZa));
	}

	@Test
	public void rowOpensConnectionDetailWithTheRiddenStopsOfEachLeg() {
		DetailFragment d = openRow(results(at(2026, 12, 22, 8, 0), 110, 108, true), 0);
		assertEquals("Connection detail", activity.getTitle().toString());
		ViewGroup leg = stopRows(d, 0);
		// Each leg lists every stop ridden, but only its two ends carry times; the third stop of
		// the first leg is not checked.
		assertEquals(4, leg.getChildCount());
		assertStop(leg, 0, "Kúpele", "08:05");
		assertStop(leg, 1, "Škola", null);
		assertStop(leg, 3, "Železničná stanica", "08:20");
		leg = stopRows(d, 1);
		assertEquals(3, leg.getChildCount());
		assertStop(leg, 0, "Železničná stanica", "08:30");
		assertStop(leg, 1, "Tržnica", null);
		assertStop(leg, 2, "Priemyselná zóna", "08:40");
	}

	@Test
	public void legOpensLineDetailWithTheRiddenPartPlainAndTheRestGrey() {
		// bus 2 from Škola to Tržnica rides the middle of Cintorín - ... - Lúčky
		DetailFragment d = openRow(results(at(2026, 12, 22, 8, 0), 105, 104, false), 0);
		// Clicking the group of stop rows of the only leg opens the line detail for that leg.
		stopRows(d, 0).performClick();
		LinkDetailFragment l = shown();
		assertEquals("Line 2", activity.getTitle().toString());
		ViewGroup rows = stopRows(l, 0);
		String[] names = { "Cintorín", "Škola", "Horné námestie", "Tržnica", "Lúčky" };
		assertEquals(names.length, rows.getChildCount());
		int gray = ContextCompat.getColor(activity, R.color.stop_gray);
		for (int i = 0; i < names.length; i++) {
			assertStop(rows, i, names[i], null);
			int color = ((TextView) rows.getChildAt(i).findViewById(R.id.text1)).getCurrentTextColor();
			// Only the first and last stops, outside the ridden part Škola to Tržnica, are grey;
			// the stop name is the failure message.
			assertEquals(names[i], i == 0 || i == 4, color == gray);
		}
	}

	@Test
	public void mapItemOpensTheMapOfTheConnection() {
		DetailFragment d = openRow(results(at(2026, 12, 22, 8, 0), 110, 108, true), 0);
		// clickMenuItem returns true only when the item was found and dispatched.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_map));
		MapConnectionFragment m = shown();
		// The legs come from the parcelable the detail fragment was opened with, under the key
		// "link".
		Connection[] legs = d.getArguments().<SearchConnection>getParcelable("link").toConnections();
		assertEquals(2, m.connections.length);
		for (int i = 0; i < legs.length; i++) {
			// The map must hold the same trips, starting at the same stop indexes, as the
			// connection detail.
			assertEquals(legs[i].getTripId(), m.connections[i].getTripId());
			assertEquals(legs[i].getStartIndex(), m.connections[i].getStartIndex());
		}
	}
}
