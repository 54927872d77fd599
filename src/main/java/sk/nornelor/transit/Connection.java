package sk.nornelor.transit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ride on one trip: the trip id ("line_route"), its dataset and the boarding and alighting
 * indexes in the trip's stop list.
 */
class Connection implements Parcelable {

    public static final Creator CREATOR = new ConnectionCreator();

    private final String tripId;

    private final int dataSetIndex;

    private final int startIndex;

    private final int endIndex;

    public Connection(String tripId, int dataSetIndex, int startIndex, int endIndex) {
        this.tripId = tripId;
        this.dataSetIndex = dataSetIndex;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public Connection(Parcel parcel) {
        // Same order as writeToParcel.
        tripId = parcel.readString();
        dataSetIndex = parcel.readInt();
        startIndex = parcel.readInt();
        endIndex = parcel.readInt();
    }

    public String getTripId() {
        return tripId;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /**
     * The line: the part of the trip id before '_'.
     */
    public int getLinkNumber() {
        return Integer.parseInt(tripId.substring(0, tripId.indexOf('_')), 10);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(tripId);
        parcel.writeInt(dataSetIndex);
        parcel.writeInt(startIndex);
        parcel.writeInt(endIndex);
    }
}
