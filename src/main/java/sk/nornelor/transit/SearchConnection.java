/*
 * Holds one search result and carries it through a Parcel. Search fills the public fields directly
 * after building a candidate, and writeToParcel and the Parcel constructor must keep the same
 * field order. toConnections splits the result into one or two Connection legs. stopIndexes,
 * searchStops, times and wheelchairStart hold the start-side value first and the target-side value
 * second.
 */
package sk.nornelor.transit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * A single-route result when routeIds has one entry, or a two-route transfer when it has two. The
 * transfer fields are null for direct results.
 */
class SearchConnection implements Parcelable {

    public static final Creator CREATOR = new SearchConnectionCreator();

    public String[] routeIds;

    /**
     * Positions in the trips' stop lists: boarding on the first route and alighting on the last.
     */
    public int[] stopIndexes;

    /**
     * Alighting position on the first route and boarding position on the second.
     */
    public int[] transferStopIndexes;

    public boolean[] wheelchairStart;

    public boolean[] wheelchairEnd;

    public int[] searchStops;

    public int transferStopId;

    /**
     * Departure and arrival in minutes since midnight; duration is arrival minus departure.
     */
    public int[] times;

    /**
     * Arrival on the first route and departure on the second, both at the transfer stop;
     * transferGap is the second minus the first.
     */
    public int[] transferTimes;

    public int duration;

    public int transferGap;

    /**
     * Set by Search to the timetable id and passed on to every Connection.
     */
    public int linkType;

    public SearchConnection(int linktype) {
        linkType = linktype;
    }

    public SearchConnection(Parcel parcel) {
        // Fixed arrays are allocated at the length that was written, as readIntArray and
        // readBooleanArray require. Each optional array is preceded by a length, where 0 means the
        // field stays null.
        routeIds = new String[parcel.readInt()];
        parcel.readStringArray(routeIds);
        stopIndexes = new int[2];
        parcel.readIntArray(stopIndexes);
        int length = parcel.readInt();
        if (length > 0) {
            transferStopIndexes = new int[length];
            parcel.readIntArray(transferStopIndexes);
        }
        wheelchairStart = new boolean[2];
        parcel.readBooleanArray(wheelchairStart);
        length = parcel.readInt();
        if (length > 0) {
            wheelchairEnd = new boolean[length];
            parcel.readBooleanArray(wheelchairEnd);
        }
        searchStops = new int[2];
        parcel.readIntArray(searchStops);
        transferStopId = parcel.readInt();
        times = new int[2];
        parcel.readIntArray(times);
        length = parcel.readInt();
        if (length > 0) {
            transferTimes = new int[length];
            parcel.readIntArray(transferTimes);
        }
        duration = parcel.readInt();
        transferGap = parcel.readInt();
        linkType = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(routeIds.length);
        parcel.writeStringArray(routeIds);
        parcel.writeIntArray(stopIndexes);
        // Writes 0 for an absent array so the reader leaves the field null; wheelchairEnd and
        // transferTimes follow the same pattern.
        parcel.writeInt(transferStopIndexes == null ? 0 : transferStopIndexes.length);
        if (transferStopIndexes != null) parcel.writeIntArray(transferStopIndexes);
        parcel.writeBooleanArray(wheelchairStart);
        parcel.writeInt(wheelchairEnd == null ? 0 : wheelchairEnd.length);
        if (wheelchairEnd != null) parcel.writeBooleanArray(wheelchairEnd);
        parcel.writeIntArray(searchStops);
        parcel.writeInt(transferStopId);
        parcel.writeIntArray(times);
        parcel.writeInt(transferTimes == null ? 0 : transferTimes.length);
        if (transferTimes != null) parcel.writeIntArray(transferTimes);
        parcel.writeInt(duration);
        parcel.writeInt(transferGap);
        parcel.writeInt(linkType);
    }

    public Connection[] toConnections() {
        // A direct result becomes one leg from stopIndexes[0] to stopIndexes[1]. A transfer
        // becomes two legs, split at transferStopIndexes.
        if (routeIds.length == 1) {
            return new Connection[]{
                new Connection(routeIds[0], linkType, stopIndexes[0], stopIndexes[1])
            };
        } else {
            return new Connection[] {
                    new Connection(routeIds[0], linkType, stopIndexes[0], transferStopIndexes[0]),
                    new Connection(routeIds[1], linkType, transferStopIndexes[1], stopIndexes[1])
            };
        }
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof SearchConnection) {
            SearchConnection s = (SearchConnection) o;
            // Arrays.equals treats two null arrays as equal, so direct results with null transfer
            // fields still compare as equal.
            if (Arrays.equals(s.routeIds, this.routeIds) &&
                    Arrays.equals(s.stopIndexes, this.stopIndexes) &&
                    Arrays.equals(s.transferStopIndexes, this.transferStopIndexes) &&
                    Arrays.equals(s.wheelchairStart, this.wheelchairStart) &&
                    Arrays.equals(s.wheelchairEnd, this.wheelchairEnd) &&
                    Arrays.equals(s.searchStops, this.searchStops) &&
                    s.transferStopId == this.transferStopId &&
                    Arrays.equals(s.times, this.times) &&
                    Arrays.equals(s.transferTimes, this.transferTimes) &&
                    s.duration == this.duration &&
                    s.transferGap == this.transferGap &&
                    s.linkType == this.linkType)
                return true;
        }

        return false;
    }
}
