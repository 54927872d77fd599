/*
 * Loads one timetable from an asset built of typed blocks. It keeps the stops, trips keyed by line
 * and direction, per-line transfer values, time ranges and a date window with one flag byte per
 * day. The constructor parses every block, while stop-to-line links are built lazily on the first
 * getLinks call. Route and trip blocks are kept as raw byte copies. dayIndex turns a date into an
 * offset into dayFlags.
 */
package sk.nornelor.transit;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

public class Timetable {
    final SparseArray<Stop> stops;
    private final HashMap<String, Trip> trips = new HashMap<>();
    private final SparseIntArray transfers = new SparseIntArray();
    private final ArrayList<TimeRange> timeRanges = new ArrayList<>();
    private SparseArray<HashSet<Integer>> stopLinks;
    Calendar endDate;
    Calendar startDate;
    byte[] tripData;
    byte[] routeData;
    byte[] dayFlags;
    public final int id;

    Timetable(Context loader, String path, int id) throws IOException {
        this.stops = new SparseArray<>();
        this.id = id;
        byte[] data = App.readAsset(loader, path);
        // Parsing starts after the first 11 bytes. Each block is a type byte and a three-byte
        // little-endian length, followed by that many bytes, and unknown types are skipped by
        // length.
        int pos = 11;
        while (pos < data.length) {
            int blockType = data[pos] & 0xff;
            int blockLen = ((data[pos + 1] & 0xff) | ((data[pos + 2] & 0xff) << 8) | ((data[pos + 3] & 0xff) << 16)) & 0xffffff;
            // A zero length would never advance pos, so the file is rejected.
            if (blockLen <= 0) {
                throw new IOException("len = " + blockLen);
            }
            pos += 4;
            switch (blockType) {
                case 0:
                    boolean transfersEnabled = data[pos] != 0;
                    break;
                case 11:
                    this.routeData = new byte[blockLen];
                    System.arraycopy(data, pos, this.routeData, 0, blockLen);
                    break;
                case 12:
                    readStops(data, pos, blockLen);
                    break;
                case 14:
                    readDates(data, pos, blockLen);
                    break;
                case 16:
                    this.tripData = new byte[blockLen];
                    System.arraycopy(data, pos, this.tripData, 0, blockLen);
                    break;
                case 17:
                    readTrips(data, pos, blockLen);
                    break;
                case 18:
                    readTransfers(data, pos, blockLen);
                    break;
                case 19:
                    readTimeRanges(data, pos, blockLen);
                    break;
                default:
                    break;
            }
            pos += blockLen;
        }
    }

    /**
     * Maps each stop id to the set of line ids of the trips that stop there. Every known stop is
     * seeded with an empty set first, so stops that no trip visits still have a set.
     */
    private void buildLinks() {
        this.stopLinks = new SparseArray<>();
        int count = this.stops.size();
        for (int index = 0; index < count; index++) {
            this.stopLinks.put(this.stops.keyAt(index), new HashSet<Integer>());
        }
        for (Trip trip : this.trips.values()) {
            for (int stopIndex = 0; stopIndex < trip.stopTimes.length; stopIndex++) {
                this.stopLinks.get(trip.stopTimes[stopIndex].stopId).add(trip.line);
            }
        }
    }

    private void readStops(byte[] src, int off, int len) {
        String name;
        int end = off + len;
        while (off < end) {
            // A stop record is a little-endian 16-bit id, a length byte, that many UTF-8 name
            // bytes, and then latitude and longitude as little-endian doubles.
            int stopId = (src[off] & 0xff) | ((src[off + 1] & 0xff) << 8);
            int nameLen = src[off + 2] & 0xff;
            try {
                name = new String(src, off + 3, nameLen, "utf8");
                off += nameLen + 3;
            } catch (Exception e) {
                name = "";
                App.logError(e);
            }
            LatLng latLng = new LatLng(ByteBuffer.wrap(src, off, 8).order(ByteOrder.LITTLE_ENDIAN).asDoubleBuffer().get(), ByteBuffer.wrap(src, 8 + off, 8).order(ByteOrder.LITTLE_ENDIAN).asDoubleBuffer().get());
            off += 16;
            this.stops.put(stopId, new Stop(stopId, this.id, name, latLng));
        }
    }

    private void readTransfers(byte[] src, int off, int len) {
        int end = off + len;
        while (off < end) {
            // A transfer record is two unsigned bytes, a line id and its value. A missing line
            // reads as 0 through getTransfer.
            this.transfers.put(src[off] & 0xff, src[off + 1] & 0xff);
            off += 2;
        }
    }

    public int getTransfer(int lineId) {
        return this.transfers.get(lineId);
    }

    /**
     * Known stops return the stored set itself, so changes made by callers are shared. Unknown ids
     * are logged and get a fresh empty set.
     */
    public HashSet<Integer> getLinks(int stopId) {
        if (this.stopLinks == null) {
            buildLinks();
        }
        HashSet<Integer> links = this.stopLinks.get(stopId);
        if (links != null) {
            return links;
        }
        App.logError("links not found for " + stopId);
        return new HashSet<>();
    }

    /**
     * Moves a copy of the date to noon, leaving the caller's Calendar untouched, and counts whole
     * days since startDate, which is at 01:00. Because integer division truncates, a one-hour
     * clock shift cannot change the day. For example, start 1 March and any time on 3 March give
     * 212400 s / 86400 = 2. Dates before the start, or at dayFlags.length days or later, give -1.
     */
    public int dayIndex(Calendar date) {
        date = (Calendar) date.clone();
        date.set(Calendar.HOUR_OF_DAY, 12);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        long diffSec = (date.getTimeInMillis() - this.startDate.getTimeInMillis()) / 1000;
        if (diffSec < 0) {
            return -1;
        }
        int days = (int) Math.ceil((double) (diffSec / 86400));
        if (days >= this.dayFlags.length) {
            return -1;
        }
        return days;
    }

    /**
     * True when the date has a day index, i.e. lies between startDate and endDate.
     */
    boolean contains(Calendar date) {
        return dayIndex(date) != -1;
    }

    private void readTrips(byte[] src, int off, int len) {
        int end = off + len;
        while (off < end) {
            int lineId = src[off] & 0xff;
            // A trip record is a line byte, a 16-bit little-endian word whose top bit sets
            // direction2, and a stop count byte, followed by four bytes per stop.
            int routeWord = ((src[off + 1] & 0xff) | ((src[off + 2] & 0xff) << 8)) & 0xffff;
            boolean direction2 = (routeWord & 0x8000) > 0;
            int k = src[off + 3] & 0xff;
            off += 4;
            StopTime[] stops = new StopTime[k];
            for (int index = 0; index < k; index++) {
                int stopId = (src[off] & 0xff) | ((src[off + 1] & 0xff) << 8);
                int arrival = (src[off + 2] & 0xff) | ((src[off + 3] & 0xff) << 8);
                // The low 15 bits of the second stop field are the time value, and the top bit is
                // passed to StopTime as a flag.
                stops[index] = new StopTime(stopId, arrival & 32767, (arrival & 32768) > 0);
                off += 4;
            }
            Trip route = new Trip(stops, this.id, lineId, routeWord, direction2);
            // Trips are keyed as line + "_" + direction, the form getTrip expects, and a later
            // record with the same key replaces an earlier one.
            this.trips.put(route.line + "_" + route.direction, route);
        }
    }

    public Trip getTrip(String linkId) {
        return this.trips.get(linkId);
    }

    /**
     * Each range is eight bytes: two four-byte TimeValue records for its two ends.
     */
    private void readTimeRanges(byte[] src, int off, int len) {
        int s = 0;
        while (s < len) {
            this.timeRanges.add(new TimeRange(new TimeValue(src, off + s), new TimeValue(src, (s + 4) + off)));
            s += 8;
        }
    }

    public TimeRange getTimeRange(int index) {
        return this.timeRanges.get(index);
    }

    /**
     * Compares only the year and day of year, so a date on endDate's own day is not expired at any
     * hour.
     */
    boolean isExpired(Calendar date) {
        int endYear = this.endDate.get(Calendar.YEAR);
        int year = date.get(Calendar.YEAR);
        int endDay = this.endDate.get(Calendar.DAY_OF_YEAR);
        int day = date.get(Calendar.DAY_OF_YEAR);
        return endYear < year || (endYear == year && endDay < day);
    }

    /**
     * The block holds a 16-bit little-endian year, a one-based month and a day, then one flag byte
     * per day. endDate is 23:59:59 of the last flagged day, so 30 flag bytes starting 1 June end
     * on 30 June.
     */
    private void readDates(byte[] src, int off, int len) {
        this.startDate = Calendar.getInstance();
        int srcYear = (src[off] & 0xff) | ((src[off + 1] & 0xff) << 8);
        int srcMonth = src[off + 2] & 0xff;
        int srcDay = src[off + 3] & 0xff;
        this.startDate.set(Calendar.YEAR, srcYear);
        this.startDate.set(Calendar.MONTH, srcMonth - 1);
        this.startDate.set(Calendar.DAY_OF_MONTH, srcDay);
        this.startDate.set(Calendar.HOUR_OF_DAY, 1);
        this.startDate.set(Calendar.MINUTE, 0);
        this.startDate.set(Calendar.SECOND, 0);
        this.startDate.set(Calendar.MILLISECOND, 0);
        this.dayFlags = new byte[(len - 4)];
        System.arraycopy(src, off + 4, this.dayFlags, 0, this.dayFlags.length);
        this.endDate = (Calendar) this.startDate.clone();
        this.endDate.add(Calendar.DAY_OF_YEAR, this.dayFlags.length - 1);
        this.endDate.set(Calendar.HOUR_OF_DAY, 23);
        this.endDate.set(Calendar.MINUTE, 59);
        this.endDate.set(Calendar.SECOND, 59);
    }
}
