/*
 * Receives the number of stops left after each stop filter pass.
 */
package sk.nornelor.transit;

interface OnCountListener {
    void onResultCountChanged(int count);
}
