/*
 * Rebuilds Connection objects from a Parcel through the Connection(Parcel) constructor and
 * allocates typed arrays for unparcelling.
 */
package sk.nornelor.transit;

import android.os.Parcel;
import android.os.Parcelable;

final class ConnectionCreator implements Parcelable.Creator<Connection> {
	
	@Override
	public Connection createFromParcel(Parcel source) {
		return new Connection(source);
	}

	@Override
	public Connection[] newArray(int size) {
		return new Connection[size];
	}
}
