package sk.nornelor.transit;

/**
 * A range of dates, both ends inclusive.
 */
class TimeRange {

    private final TimeValue from;

    private final TimeValue to;

    TimeRange(TimeValue from, TimeValue to) {
        this.from = from;
        this.to = to;
    }

    boolean contains(TimeValue t) {
        return from.compareTo(t) <= 0 && to.compareTo(t) >= 0;
    }
}
