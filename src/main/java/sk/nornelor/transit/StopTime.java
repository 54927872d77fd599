package sk.nornelor.transit;

/**
 * A stop of a trip and the time the trip is there, in minutes after midnight.
 */
class StopTime {

    final int stopId;

    final int time;

    /* Top bit of the time word */
    final boolean flag;

    StopTime(int stopId, int time, boolean flag) {
        this.stopId = stopId;
        this.time = time;
        this.flag = flag;
    }

    /**
     * Time as HH:MM, e.g. 545 gives "09:05".
     */
    String getTimeText() {
        int hours = time / 60;
        int mins = time - hours*60;
        return (hours < 10 ? "0" : "") + hours + ":" + (mins < 10 ? "0" : "") + mins;
    }
}
