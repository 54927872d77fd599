package sk.nornelor.transit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates Search objects from a Parcel for the Parcelable mechanism.
 */
final class SearchCreator implements Parcelable.Creator<Search> {
	
	@Override
	public Search createFromParcel(Parcel source) {
		return new Search(source);
	}

	@Override
	public Search[] newArray(int size) {
		return new Search[size];
	}
}
