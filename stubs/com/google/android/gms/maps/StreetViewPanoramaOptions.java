/*
 * Stand-in for the Google Maps StreetViewPanoramaOptions: options a street-view panorama is made
 * with. Nothing of the project sets any, so it carries none; it only goes onto a parcel.
 */
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public final class StreetViewPanoramaOptions implements Parcelable {
   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
   }
}
