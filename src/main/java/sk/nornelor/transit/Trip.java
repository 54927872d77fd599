package sk.nornelor.transit;

/**
 * One trip of a line with its stop times, as shown on the detail screens. The trip id is
 * line + "_" + direction, where direction is the two-byte route word.
 */
class Trip {

    final StopTime[] stopTimes;

    final int dataSetIndex;

    final int line;

    final int direction;

    /* Top bit of the route word */
    final boolean lowFloor;

    Trip(StopTime[] stopTimes, int dataSetIndex, int line, int direction, boolean lowFloor) {
        this.stopTimes = stopTimes;
        this.dataSetIndex = dataSetIndex;
        this.line = line;
        this.direction = direction;
        this.lowFloor = lowFloor;
    }
}
