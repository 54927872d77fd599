package sk.nornelor.transit;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * A stop of one dataset: id, name, the lower-cased name without diacritics that StopFilter
 * matches against, and its position on the map.
 */
class Stop {

    final int id;

    final int dataSetIndex;

    final String name;

    final String searchName;

    final LatLng position;

    Stop(int id, int dataSetIndex, String name, LatLng position) {
        this.id = id;
        this.dataSetIndex = dataSetIndex;
        this.name = name;
        this.searchName = App.removeDiacritics(name.toLowerCase(Locale.US));
        this.position = position;
    }

    @Override
    public String toString() {
        return name;
    }
}
