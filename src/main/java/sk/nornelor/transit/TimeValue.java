package sk.nornelor.transit;

import java.util.Calendar;

/**
 * A calendar date (year, month 1-12, day), comparable by date.
 */
class TimeValue implements Comparable<TimeValue> {

    private final int year;

    private final int month;

    private final int day;

    TimeValue(Calendar c) {
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Four bytes at off: two-byte little-endian year, month 1-12, day.
     */
    TimeValue(byte[] src, int off) {
        year = (src[off] & 0xff) | ((src[off + 1] & 0xff) << 8);
        month = src[off + 2] & 0xff;
        day = src[off + 3] & 0xff;
    }

    @Override
    public int compareTo(TimeValue o) {
        if (year != o.year) {
            return year < o.year ? -1 : 1;
        }
        if (month != o.month) {
            return month < o.month ? -1 : 1;
        }
        return day < o.day ? -1 : (day == o.day ? 0 : 1);
    }
}
