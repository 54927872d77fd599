package sk.nornelor.transit;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

/**
 * Global object with all the data
 */
public final class TimetableData {

    private final Timetable[] dataSets;

    TimetableData(Context ctx) throws IOException {
        // Index 0 holds "data2" and index 1 holds "data1".
        dataSets = new Timetable[] { new Timetable(ctx, "data2", 0), new Timetable(ctx, "data1", 1) };
    }

    /**
     * @return dataset count
     */
    int getDataSetCount() {
        return dataSets.length;
    }

    /**
     * Returns link type index from 1st dataset
     */
    int getLinkTypeIndex(int id) {
        return getDataSet(0).getTransfer(id);
    }

    /**
     * Returns date range of timetable
     */
    Pair getDateRange() {
        Timetable ds1 = getDataSet(0);
        Timetable ds2 = getDataSet(getDataSetCount() > 1 ? 1 : 0);
        // The range starts at the second dataset's startDate and ends at the first one's endDate.
        return new Pair<>(ds2.startDate, ds1.endDate);
    }

    /**
     * Returns dataset at index
     */
    Timetable getDataSet(int id) {
        return dataSets[id];
    }

    /**
     * Returns all Stops of 1st dataset
     */
    SparseArray<Stop> getStops() {
        return getStopsAt(0);
    }

    /**
     * Returns dataset valid on date
     */
    Timetable getDataSetForDate(Date day) {
        Timetable ds = getDataSet(0);

        // Dates before the first dataset's start fall back to the second dataset.
        if ((getDataSetCount() != 1) && (ds.startDate.getTimeInMillis() > day.getTime())) {
            ds = getDataSet(1);
        }

        return ds;
    }

    /**
     * Returns all Stops of dataset
     */
    SparseArray<Stop> getStopsAt(int id) {
        return getDataSet(id).stops;
    }

    /**
     * @return true if the 1st dataset or, when present, the 2nd one contains day
     */
    boolean isInRange(Calendar day) {
        boolean inRange = getDataSet(0).contains(day);
        // With two datasets, either one may hold the day.
        if (!inRange && (getDataSetCount() > 1)) {
            inRange = getDataSet(1).contains(day);
        }
        return inRange;
    }

    /**
     * @return true if the 1st dataset, which ends last, has expired on day
     */
    boolean isExpired(Calendar day) {
        return getDataSet(0).isExpired(day);
    }

    /**
     * Returns set stored for Stop in its dataset
     */
    HashSet<Integer> getConnectionsFrom(Stop from) {
        return getDataSet(from.dataSetIndex).getLinks(from.id);
    }

    /**
     * Returns link type index of Trip
     */
    int getLinkTypeIndex(Trip trip) {
        // Looks up the link type by the trip's line, not by a stop id.
        return getDataSet(trip.dataSetIndex).getTransfer(trip.line);
    }

    /**
     * Returns Trip of Connection
     */
    Trip getRouteFor(Connection c) {
        return getDataSet(c.getDataSetIndex()).getTrip(c.getTripId());
    }

}
