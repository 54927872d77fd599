/*
 * Checks Search.create against the bundled timetables: which departures a search returns and in
 * what order, transfers and their wait range, the low-floor filter, service days and date ranges,
 * the next-morning retry, the choice of data set by date, and parcel round trips of a search and
 * its connections. Times are minutes after midnight, so 480 is 08:00, and each result's times hold
 * the first departure and the final arrival. Each search gets its time from at(), with seconds
 * cleared, on dates chosen for their weekday.
 */
package sk.nornelor.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Search on the bundled timetables (see the README for what data1 and data2 hold). Stops:
 * 101 Železničná stanica, 104 Tržnica, 105 Škola, 106 Cintorín, 107 Sídlisko Juh,
 * 108 Priemyselná zóna, 109 Lúčky, 110 Kúpele.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Clears every other field, then shifts the 1-based month to Calendar's 0-based one.
	 */
	private static Calendar at(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute);
		return c;
	}

	/**
	 * The first departure of each result, in the order the search returns them.
	 */
	private static List<Integer> departures(Search search) {
		List<Integer> list = new ArrayList<>();
		for (SearchConnection sc : search.results) {
			list.add(sc.times[0]);
		}
		return list;
	}

	@Test
	public void directConnectionsOnOneLineInDepartureOrderWithinTheWindow() {
		// Tuesday, line 1 leaves Železničná stanica every 30 minutes and reaches Sídlisko Juh 13 minutes later
		Search search = Search.create(at(2026, 12, 22, 8, 0), 101, 107, false, false);
		// 08:00 to 11:30 every 30 minutes; the 12:00 trip is left out because it would arrive at
		// 12:13.
		assertEquals(Arrays.asList(480, 510, 540, 570, 600, 630, 660, 690), departures(search));
		TimetableData data = App.getInstance().getCache();
		for (SearchConnection sc : search.results) {
			assertEquals(1, sc.routeIds.length);
			assertEquals(sc.times[0] + 13, sc.times[1]);
			// Arrivals stay within 240 minutes of the 08:00 search time, that is no later than
			// 12:00.
			assertTrue(sc.times[1] <= 8 * 60 + 240);
			Connection c = sc.toConnections()[0];
			assertEquals(1, c.getLinkNumber());
			assertEquals(0, c.getDataSetIndex());
			// The trip found for the connection must start and end at the searched stops, at the
			// indexes the connection holds.
			Trip trip = data.getRouteFor(c);
			assertEquals(101, trip.stopTimes[c.getStartIndex()].stopId);
			assertEquals(107, trip.stopTimes[c.getEndIndex()].stopId);
			assertEquals(sc.times[0], trip.stopTimes[c.getStartIndex()].time);
		}
	}

	@Test
	public void transferOnlyPairGetsOneTransferWithTheWaitInRange() {
		// Kúpele (tram 3) to Priemyselná zóna (tram 4) only meet at Železničná stanica
		assertTrue(Search.create(at(2026, 12, 22, 8, 0), 110, 108, false, false).results.isEmpty());
		Search search = Search.create(at(2026, 12, 22, 8, 0), 110, 108, true, false);
		assertFalse(search.results.isEmpty());
		assertEquals(485, search.results.get(0).times[0]);
		// Departure 08:05 (485) and final arrival 08:40 (520).
		assertEquals(520, search.results.get(0).times[1]);
		int[] range = App.getInstance().getSettings().getTransferRange();
		for (SearchConnection sc : search.results) {
			assertEquals(2, sc.routeIds.length);
			assertEquals(101, sc.transferStopId);
			// Tram 3 arrives at 08:20 and tram 4 leaves at 08:30, a wait of 10 minutes.
			assertEquals(10, sc.transferGap);
			assertTrue(sc.transferGap >= range[0] && sc.transferGap <= range[1]);
			assertEquals(3, sc.toConnections()[0].getLinkNumber());
			assertEquals(4, sc.toConnections()[1].getLinkNumber());
		}
		// a wait of 10 minutes is outside 0..5
		App.getInstance().getSettings().setTransferRange(0, 5);
		assertTrue(Search.create(at(2026, 12, 22, 8, 0), 110, 108, true, false).results.isEmpty());
	}

	@Test
	public void lowFloorOnlyWhenAsked() {
		// line 1 is low-floor on the full hour only
		Search search = Search.create(at(2026, 12, 22, 8, 0), 101, 107, false, true);
		// The full-hour departures only: 08:00, 09:00, 10:00 and 11:00.
		assertEquals(Arrays.asList(480, 540, 600, 660), departures(search));
		for (SearchConnection sc : search.results) {
			// The part of the route id after the first underscore is read as a number whose 0x8000
			// bit the test takes as the low-floor mark.
			assertTrue((Integer.parseInt(sc.routeIds[0].substring(sc.routeIds[0].indexOf('_') + 1)) & 0x8000) != 0);
		}
	}

	@Test
	public void saturdayOnlyTripRunsOnSaturdaysOnly() {
		// the 07:15 market trip Lúčky - Tržnica runs on Saturday 19 December, not on Thursday
		// 24 December, which keeps the Saturday timetable
		assertEquals(435, (int) departures(Search.create(at(2026, 12, 19, 7, 0), 109, 104, false, false)).get(0));
		assertEquals(490, (int) departures(Search.create(at(2026, 12, 24, 7, 0), 109, 104, false, false)).get(0));
	}

	@Test
	public void dateRangeTripRunsInsideItsRangeOnly() {
		// the 07:25 school trip Cintorín - Škola runs on working days from 2027-01-01 to 2027-06-30
		assertEquals(445, (int) departures(Search.create(at(2027, 1, 12, 7, 20), 106, 105, false, false)).get(0));
		assertEquals(445, (int) departures(Search.create(at(2027, 6, 30, 7, 20), 106, 105, false, false)).get(0));
		assertEquals(460, (int) departures(Search.create(at(2026, 12, 22, 7, 20), 106, 105, false, false)).get(0));
		assertEquals(460, (int) departures(Search.create(at(2027, 7, 1, 7, 20), 106, 105, false, false)).get(0));
	}

	@Test
	public void lateEveningWithNothingLeftGivesTheNextMorning() {
		// tram 4 runs until 22:30 and starts again at 03:30
		Search search = Search.create(at(2026, 12, 22, 23, 30), 101, 108, true, false);
		assertEquals(23, search.time.get(Calendar.DAY_OF_MONTH));
		// At 23:30 nothing is left, so the search time moves to midnight of the next day and finds
		// 210, 03:30.
		assertEquals(0, search.time.get(Calendar.HOUR_OF_DAY));
		assertEquals(Arrays.asList(210), departures(search));
		// before 23:00 there is no retry
		search = Search.create(at(2026, 12, 22, 22, 50), 101, 108, true, false);
		assertTrue(search.results.isEmpty());
		// At 22:50 the search stays on the same day and returns nothing.
		assertEquals(22, search.time.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void dataSetIsChosenByDateAndExpiresAfterTheLastDay() {
		TimetableData data = App.getInstance().getCache();
		// data1 (data set 1) runs everything 5 minutes later, until 2026-08-31
		Search search = Search.create(at(2026, 6, 16, 8, 0), 101, 107, false, false);
		// 485 instead of 480, because data set 1 runs everything 5 minutes later.
		assertEquals(485, search.results.get(0).times[0]);
		assertEquals(1, search.results.get(0).toConnections()[0].getDataSetIndex());
		assertNotNull(data.getRouteFor(search.results.get(0).toConnections()[0]));
		// 31 August still belongs to data set 1 and 1 September already to data set 0.
		assertEquals(1, data.getDataSetForDate(at(2026, 8, 31, 12, 0).getTime()).id);
		assertEquals(0, data.getDataSetForDate(at(2026, 9, 1, 12, 0).getTime()).id);
		assertFalse(data.isExpired(at(2036, 8, 31, 23, 0)));
		// The data expire at the first moment of 1 September 2036.
		assertTrue(data.isExpired(at(2036, 9, 1, 0, 0)));
		// a day in either data set is in range
		assertTrue(data.isInRange(at(2026, 6, 16, 8, 0)));
		assertTrue(data.isInRange(at(2030, 6, 16, 8, 0)));
		assertFalse(data.isInRange(at(2036, 9, 1, 8, 0)));
	}

	@Test
	public void searchAndItsConnectionsSurviveAParcel() {
		// One direct search and one with a transfer, so both kinds of result are written and read
		// back.
		for (Search search : new Search[] {
				Search.create(at(2026, 12, 22, 8, 0), 101, 107, false, false),
				Search.create(at(2026, 12, 22, 8, 0), 110, 108, true, false) }) {
			Parcel parcel = Parcel.obtain();
			search.writeToParcel(parcel, 0);
			// Rewinds the parcel so reading starts at the first value written.
			parcel.setDataPosition(0);
			Search copy = (Search) Search.CREATOR.createFromParcel(parcel);
			parcel.recycle();
			assertFalse(search.results.isEmpty());
			// The copy must equal the search as a whole, results included.
			assertEquals(search, copy);

			Connection c = search.results.get(0).toConnections()[0];
			parcel = Parcel.obtain();
			c.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			Connection c2 = (Connection) Connection.CREATOR.createFromParcel(parcel);
			parcel.recycle();
			assertEquals(c.getTripId(), c2.getTripId());
			assertEquals(c.getStartIndex(), c2.getStartIndex());
			assertEquals(c.getEndIndex(), c2.getEndIndex());
		}
	}

	@Test
	public void stopNamesAreSearchedWithoutDiacritics() {
		Stop stop = App.getInstance().getCache().getStops().get(101);
		assertEquals("Železničná stanica", stop.toString());
		// The search name is lower case with the diacritics removed, so typed text can be matched
		// without them.
		assertEquals("zeleznicna stanica", stop.searchName);
	}
}
