package sk.nornelor.transit;

import java.util.Calendar;

final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Day type of a date by its weekday: 0 Monday to Friday, 1 Saturday, 2 Sunday.
     */
    static int dayIndex(Calendar c) {
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SATURDAY:
                return 1;
            case Calendar.SUNDAY:
                return 2;
            default:
                return 0;
        }
    }
}
