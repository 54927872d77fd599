package sk.nornelor.transit;

import java.util.Calendar;

public class SearchParams {
    /* True - show time remaining until departure */
    public boolean isArrivalMode;

    /**
     * Used by adapters to get services and localised strings.
     */
    public BaseActivity activity;

    /* Text shown when no remaining time is displayed */
    public String noTimeLabel;

    /* Minutes since midnight */
    public int minutesOfDay;

    /**
     * Sets minutesOfDay to the current time.
     */
    public void setCurrentTime() {
        final Calendar today = Calendar.getInstance();
        // For example 14:35 gives 14*60 + 35 = 875.
        minutesOfDay = today.get(Calendar.HOUR_OF_DAY)*60 + today.get(Calendar.MINUTE);
    }
}
