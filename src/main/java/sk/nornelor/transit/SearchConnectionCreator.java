package sk.nornelor.transit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates SearchConnection objects from a Parcel for the Parcelable mechanism.
 */
final class SearchConnectionCreator implements Parcelable.Creator<SearchConnection> {
	
	@Override
	public SearchConnection createFromParcel(Parcel source) {
		return new SearchConnection(source);
	}

	@Override
	public SearchConnection[] newArray(int size) {
		return new SearchConnection[size];
	}
}
