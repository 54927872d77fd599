/*
 * Refreshes the search worker's results list by notifying its fragment's adapter, packaged as a
 * Runnable.
 */
package sk.nornelor.transit;

class NotifyRunnable implements Runnable {

    final SearchWorker worker;

    NotifyRunnable(SearchWorker search) {
        worker = search;
    }

    @Override
    public void run() {
        worker.fragment.resultsAdapter.notifyDataSetChanged();
    }
}
