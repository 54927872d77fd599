package sk.nornelor.transit;

import java.util.Comparator;

/**
 * Orders SearchConnections of a Search by departure, then by arrival, earlier first.
 */
final class DepartureComparator implements Comparator<SearchConnection> {

    DepartureComparator(Search search) {
        // The order needs nothing from the search itself.
    }

    @Override
    public int compare(SearchConnection o1, SearchConnection o2) {
        if (o1.times[0] != o2.times[0]) {
            return o1.times[0] - o2.times[0];
        }
        return o1.times[1] - o2.times[1];
    }
}
