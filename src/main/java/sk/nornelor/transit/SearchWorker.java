package sk.nornelor.transit;

/**
 * Each minute moves the results' current time on and, unless paused, refreshes the list, so the
 * "departs in" countdown stays true.
 */
class SearchWorker implements Runnable {

  final ResultsFragment fragment;
  private volatile boolean paused;

  SearchWorker(ResultsFragment fragment) {
    this.fragment = fragment;
  }

  void pause() {
    paused = true;
  }

  void resume() {
    paused = false;
  }

  @Override
  public void run() {
    while (!Thread.currentThread().isInterrupted()) {
      try {
        // Sleeps until the start of the next minute.
        Thread.sleep(60000L - (System.currentTimeMillis() % 60000L));
      } catch (InterruptedException e) {
        return;
      }
      fragment.resultsSettings.setCurrentTime();
      if (!paused) {
        fragment.activity.runOnUiThread(new NotifyRunnable(this));
      }
    }
  }
}
