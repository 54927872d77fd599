package sk.nornelor.transit;

import java.util.Comparator;

/**
 * Orders SearchConnections of a Search by duration, shorter first.
 */
final class ConnectionDurationComparator implements Comparator<SearchConnection> {

    ConnectionDurationComparator(Search search) {
        // The order needs nothing from the search itself.
    }

    @Override
    public int compare(SearchConnection o1, SearchConnection o2) {
        return o1.duration - o2.duration;
    }
}
