/*
 * Finds journeys between two stops within a 240-minute window that starts at a given time, either
 * on one route or with a single change between two routes. The constructor decodes the chosen
 * day's block of the timetable's routeData and tripData into per-trip stop lists and sorts them
 * into the three route maps. addDirectConnections and addTransferConnections then turn those maps
 * into candidates, and finish groups, merges, sorts and thins them into results. These steps must
 * run in that order because finish consumes and nulls the working lists. Instances are also
 * written to and rebuilt from a Parcel, which carries the parameters and results only.
 */
package sk.nornelor.transit;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Search implements Parcelable {

    public static final Creator CREATOR = new SearchCreator();

    // 0: routes serving both stops, 1: routes from the start stop, 2: routes to the target stop
    public final HashMap<String, RouteIndex>[] routes = new HashMap[3];

    /**
     * Index of the day block in routeData and tripData. It comes from the timetable's dayFlags, or
     * from CalendarUtils when timetable.dayIndex gives -1.
     */
    private final int dayStart;

    /**
     * Stop id compared against the stop ids decoded from tripData and routeData; toStop works the
     * same way for the destination.
     */
    private final int fromStop;

    private final int toStop;

    private final boolean withTransfers;

    private final boolean wheelchair;

    /**
     * Requested moment. Its hour and minute give fromMinute, and its weekday filters trips flagged
     * Saturday-only or Sunday-only.
     */
    public final Calendar time;

    /**
     * Minutes since midnight of time, e.g. 07:30 gives 450. toMinute is 240 later (690), and both
     * bound the trips indexed and the results kept; at 23:30 toMinute is 1650.
     */
    private int fromMinute;

    private int toMinute;

    /**
     * Two values in minutes, the shortest and the longest wait accepted at a transfer stop, both
     * inclusive.
     */
    private int[] transferRange;

    /**
     * Working lists filled by addDirectConnections and addTransferConnections. finish sets both to
     * null, so the add methods cannot run after it.
     */
    private ArrayList<SearchConnection> directConnections = new ArrayList<>();

    private ArrayList<SearchConnection> transferConnections = new ArrayList<>();

    /**
     * After finish, holds the filtered connections in the order given by DepartureComparator; a
     * Search read from a Parcel holds the list as written.
     */
    public ArrayList<SearchConnection> results = new ArrayList<>();

    private Search(Calendar time, int fromStop, int toStop, boolean withTransfers, boolean wheelchair) {

        this.transferRange = App.getInstance().getSettings().getTransferRange();
        
        Timetable timetable = App.getInstance().getCache().getDataSetForDate(time.getTime());

        this.fromStop = fromStop;
        this.toStop = toStop;
        this.time = time;
        // this.time must already be set here, because findDayStart reads the field rather than a
        // parameter.
        this.dayStart = findDayStart(timetable);
        this.withTransfers = withTransfers;
        this.wheelchair = wheelchair;
        // build reads every field set above, so it has to run last.
        build(timetable);
    }

	/**
	 * Creates and returns the Search object and in case there are no results
	 * and the time is 23:XX it creates Search object that searches for the first
	 * available connections the next day. 
	 */
    public static Search create(Calendar time, int fromStop, int toStop, boolean withTransfers, boolean wheelchair) {
        Search search = new Search(time, fromStop, toStop, withTransfers, wheelchair);
        if (search.results.isEmpty() && time.get(Calendar.HOUR_OF_DAY) == 23) {
            // The retry works on a clone, so the caller's Calendar is left unchanged. Only one
            // retry is made, and the returned Search then carries the next day's time, e.g. a
            // search at 23:40 becomes one from 00:00.
            Calendar c =  (Calendar) time.clone();
            c.add(Calendar.DAY_OF_YEAR, 1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            search = new Search(c, fromStop, toStop, withTransfers, wheelchair);
        }
        return search;
    }

    private void build(Timetable timetable) {
        // The three maps are created only here; the Parcel constructor does not call build, so a
        // parcelled Search keeps null entries in routes.
        for (int i = 0; i < 3; i++)
            routes[i] = new HashMap<>();
        fromMinute = time.get(Calendar.MINUTE) + time.get(Calendar.HOUR_OF_DAY) * 60;
        toMinute = fromMinute + 240;
        indexRoutes(timetable, fromMinute, toMinute, dayStart, time);
        // Direct candidates need a route that serves both stops. Transfer candidates need at least
        // one route from the start; if no route reaches the target, the inner loops simply do
        // nothing.
        if (!routes[0].isEmpty()) {
            addDirectConnections(timetable.id);
        }
        if (withTransfers && !routes[1].isEmpty()) {
            addTransferConnections(timetable.id);
        }
        // finish runs even when both maps are empty and then leaves results empty, which is how
        // create detects the no-result case.
        finish();
    }

    @Override
    public boolean equals(Object object) {

        if (object instanceof Search) {
            Search s = (Search) object;
            // Two searches match when every parameter, the window and the result count agree, and
            // the results match pairwise in order through SearchConnection.equals. transferRange
            // and routes are not compared.
            if (s.results.size() == this.results.size() &&
                    s.dayStart == this.dayStart &&
                    s.fromMinute == this.fromMinute &&
                    s.toMinute == this.toMinute &&
                    s.fromStop == this.fromStop &&
                    s.toStop == this.toStop &&
                    s.time.getTimeInMillis() == this.time.getTimeInMillis() &&
                    s.withTransfers == this.withTransfers &&
                    s.wheelchair == this.wheelchair)
            {
                int size = this.results.size();
                for (int c = 0; c < size; c++) {
                    if (!s.results.get(c).equals(this.results.get(c)))
                        return false;
                }
                return true;
            }
        }

        return false;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order must match the Search(Parcel) constructor: five ints, the time in
        // milliseconds, the two flags as 0 or 1, the result count, then each connection. routes
        // and transferRange are not written.
        parcel.writeIntArray(new int[] { dayStart, fromMinute, toMinute, fromStop, toStop });
        parcel.writeLong(time.getTimeInMillis());
        parcel.writeInt(withTransfers ? 1 : 0);
        parcel.writeInt(wheelchair ? 1 : 0);
        parcel.writeInt(results.size());
        for (SearchConnection v : results) parcel.writeParcelable(v, 0);
    }

    private int findDayStart(Timetable timetable) {
        // When timetable.dayIndex gives -1, the value comes from CalendarUtils.dayIndex; otherwise
        // the matched index selects an entry of dayFlags.
        int index = timetable.dayIndex(time);
        if (index == -1) {
            return CalendarUtils.dayIndex(time);
        } else {
            return timetable.dayFlags[index];
        }
    }

    /**
     * Pairs each first-leg route with each different second-leg route. For every visit of the
     * start stop on the first route and of the target stop on the second, it looks for a later
     * stop of the first route where the second can be boarded before it reaches the target. The
     * parameter is the timetable id, copied into each connection. Every accepted combination is
     * added, so one route pair can yield several candidates, which finish then thins out.
     */
    private void addTransferConnections(int linkType) {
        Set<String> set1 = routes[1].keySet();
        Set<String> set2 = routes[2].keySet();

        for (String routeId1 : set1) {
            for (String routeId2 : set2) {

                if (routeId1.equals(routeId2))
                    continue;

                RouteIndex s1 = routes[1].get(routeId1);
                RouteIndex s2 = routes[2].get(routeId2);

                // Neither list is null: indexRoutes puts a trip in routes[1] only when it visits
                // the start stop, and in routes[2] only when it visits the target stop.
                ArrayList<int[]> positions1 = s1.positionsByStop.get(fromStop);
                ArrayList<int[]> positions2 = s2.positionsByStop.get(toStop);
                int size1 = positions1.size();
                int size2 = positions2.size();
                for (int i1 = 0; i1 < size1; i1++) {
                    for (int i2 = 0; i2 < size2; i2++) {

                        int index1 = positions1.get(i1)[0];
                        int index2 = positions2.get(i2)[0];

                        // Total time from boarding at the start to arriving at the target, e.g.
                        // 505 - 480 = 25. A value of 1 or less, which covers a second leg that
                        // ends before the first begins, or a value over 240 drops the pair.
                        int duration = s2.stops[index2][1] - s1.stops[index1][1];
                        if (duration <= 1 || duration > 240)
                            continue;

                        int length = s1.stops.length;
                        // Only stops after the boarding position can serve as the transfer stop.
                        for (int stopsIndex1 = index1 + 1; stopsIndex1 < length; stopsIndex1++) {

                            int stopId = s1.stops[stopsIndex1][0];
                            ArrayList<int[]> stopIdsInStations2 = s2.positionsByStop.get(stopId);
                            if (stopIdsInStations2 == null)
                                continue;

                            int size = stopIdsInStations2.size();
                            for (int stopsIndex2 = 0; stopsIndex2 < size; stopsIndex2++) {

                                int[] currentPositions = stopIdsInStations2.get(stopsIndex2);
                                // indexRoutes appends positions in ascending stop order. Once an
                                // entry reaches the target's position, no later entry can be
                                // boarded in time.
                                if (currentPositions[0] >= index2)
                                    break;

                                // Wait at the transfer stop is the second route's time there minus
                                // the first route's, e.g. 485 - 480 = 5, which a transferRange of
                                // {2, 15} accepts.
                                int transferDuration = currentPositions[1] - s1.stops[stopsIndex1][1];
                                if (transferDuration >= transferRange[0] && transferDuration <= transferRange[1]) {

                                    SearchConnection sc = new SearchConnection(linkType);

                                    sc.routeIds = new String[] { routeId1, routeId2 };
                                    sc.stopIndexes = new int[] { index1, index2 };
                                    // Holds the alighting position on the first route and the
                                    // boarding position on the second; transferTimes and
                                    // wheelchairEnd use the same pairing.
                                    sc.transferStopIndexes = new int[] { stopsIndex1, currentPositions[0] };
                                    sc.searchStops = new int[] { fromStop, toStop };
                                    sc.transferStopId = stopId;
                                    sc.times = new int[] { s1.stops[index1][1], s2.stops[index2][1] };
                                    sc.transferTimes = new int[] { s1.stops[stopsIndex1][1], s2.stops[sc.transferStopIndexes[1]][1] };
                                    sc.wheelchairStart = new boolean[] { s1.stops[index1][2] > 0, s2.stops[index2][2] > 0 };
                                    sc.wheelchairEnd = new boolean[] { s1.stops[stopsIndex1][2] > 0, s2.stops[sc.transferStopIndexes[1]][2] > 0 };
                                    sc.duration = duration;
                                    sc.transferGap = transferDuration;

                                    transferConnections.add(sc);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void finish() {

        // Group transfer connections by their second route
        HashMap<String, ArrayList<SearchConnection>> map = new HashMap<>();
        for (SearchConnection c : transferConnections) {
            ArrayList<SearchConnection> l = map.get(c.routeIds[1]);
            if (l == null) {
                l = new ArrayList<>();
                map.put(c.routeIds[1], l);
            }
            l.add(c);
        }
        transferConnections.clear();

        // Keep the best connection of each group
        for (Map.Entry<String, ArrayList<SearchConnection>> e : map.entrySet()) {
            ArrayList<SearchConnection> list = e.getValue();
            // A group of one is kept as is. Larger groups are sorted first, so list.get(0) is the
            // one ConnectionDurationComparator puts first, and at most one transfer per second
            // route survives.
            if (list.size() > 1)
                Collections.sort(list, new ConnectionDurationComparator(this));
            transferConnections.add(list.get(0));
        }
        
        results.addAll(directConnections);
        results.addAll(transferConnections);
        // The working lists are dropped here, so finish can run only once per Search.
        directConnections = null;
        transferConnections = null;

        Collections.sort(results, new DepartureComparator(this));

        ArrayList<SearchConnection> result = new ArrayList<>();

        // sc1 is the last connection kept and lastDeparture is its departure time. The sets record
        // the route ids and the departure,arrival pairs already used by kept connections.
        SearchConnection sc1 = null;
        HashSet<String> usedSameTimes = new HashSet<>();
        HashSet<String>[] usedRoutes = new HashSet[] { new HashSet<>(), new HashSet<>() };
        HashSet<String> usedDirect = new HashSet<>();
        int lastDeparture = 0;

        for (SearchConnection sc : results) {
            int c = sc.times[0];
            // Candidates that fall outside the window are discarded. With fromMinute 450 and
            // toMinute 690, a candidate departing at 440 or arriving at 700 is skipped.
            if (c < fromMinute || sc.times[1] > toMinute)
                continue;

            if (sc.routeIds.length > 1) {
                // A transfer is kept only if all of these hold: it departs no earlier than the
                // last kept connection; its first route has not yet been used as a first leg; its
                // second route has not yet been used as a second leg; and no kept transfer has the
                // same departure and arrival, keyed as "480,525".
                if (lastDeparture <= c) {
                    if (!usedRoutes[0].contains(sc.routeIds[0]) && !usedRoutes[1].contains(sc.routeIds[1])) {
                        String s = sc.times[0] + "," + sc.times[1];
                        if (!usedSameTimes.contains(s)) {
                            usedRoutes[0].add(sc.routeIds[0]);
                            usedRoutes[1].add(sc.routeIds[1]);
                            usedSameTimes.add(s);
                        } else
                            continue;
                    } else
                        continue;
                } else
                    continue;
            } else if (!usedDirect.contains(sc.routeIds[0])) {
                // Each direct route is kept once. A direct with the same times and duration as the
                // immediately preceding kept direct is skipped, even when it is on a new route.
                if (sc1 != null && sc1.routeIds.length == 1 && sc1.duration == sc.duration) {
                    if (sc1.times[0] == sc.times[0] && sc1.times[1] == sc.times[1])
                        continue;
                }
                usedDirect.add(sc.routeIds[0]);
            } else
                continue;

            result.add(sc);
            // Kept directs also advance lastDeparture, so a later transfer must not depart before
            // any connection already kept.
            lastDeparture = sc.times[0];
            sc1 = sc;
        }

        results = result;
    }

    public Search(Parcel parcel) {
        // Reads the fields in exactly the order writeToParcel writes them; the routes entries and
        // transferRange stay null.
        int[] p = new int[5];
        parcel.readIntArray(p);
        dayStart = p[0];
        fromMinute = p[1];
        toMinute = p[2];
        fromStop = p[3];
        toStop = p[4];
        // The time is rebuilt from milliseconds in a Calendar with the default zone.
        time = Calendar.getInstance();
        time.setTimeInMillis(parcel.readLong());
        withTransfers = parcel.readInt() > 0;
        wheelchair = parcel.readInt() > 0;
        int size = parcel.readInt();
        // SearchConnection's class loader is passed so that readParcelable can find that class's
        // CREATOR.
        ClassLoader loader = SearchConnection.class.getClassLoader();
        for (int c = 0; c < size; c++) results.add((SearchConnection) parcel.readParcelable(loader));
    }

    /**
     * Builds one candidate for every pairing of a start-stop visit with a target-stop visit on the
     * same route, e.g. start at position 2 at 480 and target at position 7 at 505 give duration
     * 25. Each entry is {stop position, minutes, wheelchair flag}, and the transfer fields stay
     * null. Both lists exist because routes[0] only holds trips that visit both stops.
     */
    private void addDirectConnections(int linkType) {
        Set<String> set = routes[0].keySet();
        for (String routeId : set) {

            RouteIndex si = routes[0].get(routeId);

            ArrayList<int[]> positions = si.positionsByStop.get(fromStop);
            ArrayList<int[]> positions2 = si.positionsByStop.get(toStop);
            int size1 = positions.size();
            int size2 = positions2.size();
            for (int i1 = 0; i1 < size1; i1++) {
                for (int i2 = 0; i2 < size2; i2++) {

                    int[] entry1 = positions.get(i1);
                    int[] entry2 = positions2.get(i2);

                    // Only a target visit that comes after the start visit makes a ride; a stop
                    // listed twice on one trip can produce several pairs.
                    if (entry1[0] < entry2[0]) {
                        SearchConnection sc = new SearchConnection(linkType);
                        sc.routeIds = new String[] { routeId };
                        sc.stopIndexes = new int[] { entry1[0], entry2[0] };
                        sc.searchStops = new int[] { fromStop, toStop };
                        sc.times = new int[] { entry1[1], entry2[1] };
                        sc.wheelchairStart = new boolean[] { entry1[2] > 0, entry2[2] > 0 };
                        sc.duration = entry2[1] - entry1[1];
                        directConnections.add(sc);
                    }
                }
            }
        }
    }

    /**
     * Decodes the packed timetable for the chosen day: routeData maps stop ids to trip offsets,
     * and tripData holds the trips themselves. Multi-byte values are little-endian and are read
     * with & 0xff to undo Java's signed bytes.
     */
    private void indexRoutes(Timetable timetable, int fromMinute, int toMinute, int dayStart, Calendar time) {
        TimeValue t = new TimeValue(time);
        int weekDay = time.get(Calendar.DAY_OF_WEEK);

        // Locate the block of the selected day in the stop index
        int index = 0;
        int length = 0;
        // Both arrays begin with 3-byte block lengths, and the blocks follow from offset 9. The
        // loop sums the lengths before dayStart to find where that block starts and how long it
        // is.
        int i = 9;
        for (int c = 0; c <= dayStart; c++) {
            int s =
                    (timetable.routeData[c*3] & 0xff) | ((timetable.routeData[c*3+1] & 0xff) << 8) | ((timetable.routeData[c*3+2] & 0xff) << 16);
            if (c == dayStart) {
                index = i;
                length = s;
            } else {
                i += s;
            }
        }

        i = index;
        int length2 = length;

        HashSet<Integer> startList = new HashSet<>();
        length = i + length2;
        // Each record is a 2-byte stop id, a 2-byte count s and s 3-byte trip offsets, 4 + 3s
        // bytes in all. Offsets from records for either search stop are collected, and the set
        // keeps a trip listed under both stops only once.
        while (i < length) {

            int s = (timetable.routeData[i+2] & 0xff) | ((timetable.routeData[i+3] & 0xff) << 8);
            int sId = (timetable.routeData[i] & 0xff) | ((timetable.routeData[i+1] & 0xff) << 8);
            if (fromStop == sId || toStop == sId) {
                int sLength = s*3;
                for (int c = 0; c < sLength; c+=3) {
                    startList.add((timetable.routeData[i+4+c] & 0xff) | ((timetable.routeData[i+5+c] & 0xff) << 8) | ((timetable.routeData[i+6+c] & 0xff) << 16));
                }
            }

            i += 4 + s*3;
        }

        // Same header walk over tripData, giving the base to which each collected offset is added.
        i = 9;
        for (int c = 0; c < dayStart; c++)
            i += (timetable.tripData[c*3] & 0xff) | ((timetable.tripData[c*3+1] & 0xff) << 8) | ((timetable.tripData[c*3+2] & 0xff) << 16);

        // Reused for every trip and cleared at the end of each iteration.
        ArrayList<Integer> boardingIndexes = new ArrayList<>(4);
        ArrayList<Integer> alightingIndexes = new ArrayList<>(4);

        for (Integer k : startList) {
            int startIndex = i + k;

            // dayFlags
            if (timetable.tripData[startIndex+3] > 0) {
                // Saturday only
                if ((timetable.tripData[startIndex+3] & 2) == 2 && weekDay != Calendar.SATURDAY)
                    continue;
                // Sunday only
                if ((timetable.tripData[startIndex+3] & 4) == 4 && weekDay != Calendar.SUNDAY)
                    continue;
            }

            // Byte 4 is a 1-based index into the timetable's time ranges, with 0 meaning none. A
            // trip that has a range is kept only if the requested time falls inside it.
            int gIndex = timetable.tripData[startIndex+4] & 0xff;
            if (gIndex > 0) {
                TimeRange r = timetable.getTimeRange(gIndex - 1);
                if (!r.contains(t))
                    continue;
            }

            // In wheelchair mode, the top bit of byte 2 must be set.
            if (wheelchair) {
                if ((timetable.tripData[startIndex+2] & 128) == 0)
                    continue;
            }

            // Byte 5 is the stop count, and from byte 6 each stop takes 4 bytes. With sSize 3, the
            // first stop's time is at offset 8 and the last stop's time at offset 16.
            int sSize = timetable.tripData[startIndex+5] & 0xff;

            int sTime1 = (timetable.tripData[startIndex+8] & 0xff) | ((timetable.tripData[startIndex+9] & 0xff) << 8);
            int sTime2 = (timetable.tripData[startIndex + (sSize*4 - 4)+8] & 0xff) | ((timetable.tripData[startIndex + (sSize*4 - 4)+9] & 0xff) << 8);

            // A trip that starts after the window or ends before it is skipped.
            if (sTime1 > toMinute || sTime2 < fromMinute)
                continue;

            // The key is byte 0, an underscore, then the 16-bit value of bytes 1 and 2, e.g. bytes
            // 5, 16, 0 give "5_16".
            String routeId = (timetable.tripData[startIndex] & 0xff) + "_" + ((timetable.tripData[startIndex+1] & 0xff) | ((timetable.tripData[startIndex+2] & 0xff) << 8));

            RouteIndex station = new RouteIndex();
            station.positionsByStop = new SparseArray<>(sSize);
            station.stops = new int[sSize][3];

            int arrayIndex = 0;

            // c runs 6, 10, and so on up to sSize*4 + 2, one step per stop. The stop id has 15
            // bits, and the top bit of its high byte is the stop's wheelchair flag.
            for (int c = 6; c <= sSize*4 + 2; c+=4) {
                boolean wch = (timetable.tripData[startIndex+c+1] & 0xff & 0x80) > 0;
                station.stops[arrayIndex][2] = wch ? 1 : 0;

                int stId = (timetable.tripData[startIndex+c] & 0xff) | ((timetable.tripData[startIndex+c+1] & 0x7f) << 8);

                int minutes = ((timetable.tripData[startIndex + c + 2] & 0xff) | ((timetable.tripData[startIndex + c+3] & 0xff) << 8));

                station.stops[arrayIndex][0] = stId;
                station.stops[arrayIndex][1] = minutes;

                ArrayList<int[]> positionArray = station.positionsByStop.get(stId);
                if (positionArray == null) {
                    positionArray = new ArrayList<>();
                    station.positionsByStop.put(stId, positionArray);
                }

                // Entries are appended in stop order, which addTransferConnections relies on when
                // it stops scanning at the target's position.
                positionArray.add(new int[] { arrayIndex, minutes, station.stops[arrayIndex][2] });

                // Only visits inside the window count as boarding or alighting. A stop that equals
                // both search stops is treated as boarding.
                if (minutes >= fromMinute && minutes <= toMinute) {
                    if (fromStop == stId)
                        boardingIndexes.add(arrayIndex);
                    else if (toStop == stId)
                        alightingIndexes.add(arrayIndex);
                }

                ++arrayIndex;
            }

            boolean addedDirect = false;
            // A trip is direct when its earliest boarding comes before its latest alighting.
            // Otherwise it may serve as a first leg, a second leg, or both.
            if (!boardingIndexes.isEmpty() && !alightingIndexes.isEmpty() && boardingIndexes.get(0) < alightingIndexes.get(alightingIndexes.size() - 1)) {
                routes[0].put(routeId, station);
                addedDirect = true;
            }
            if (!addedDirect) {
                if (!boardingIndexes.isEmpty() && boardingIndexes.get(0) < sSize*4 + 1)
                    routes[1].put(routeId, station);
                if (!alightingIndexes.isEmpty() && alightingIndexes.get(alightingIndexes.size() - 1) > 0)
                    routes[2].put(routeId, station);
            }
            // Both lists are shared across trips, so they must be cleared before the next one is
            // decoded.
            boardingIndexes.clear();
            alightingIndexes.clear();
        }
    }

}
