package sk.nornelor.transit;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * One trip as Search indexes it.
 */
class RouteIndex {

    /* Per stop id, each visit of the trip: {position, minutes, wheelchair} */
    SparseArray<ArrayList<int[]>> positionsByStop;

    /* Per position: {stop id, minutes, wheelchair} */
    int[][] stops;
}
