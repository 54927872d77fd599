/*
 * Lists the results of a Search passed in the arguments and keeps a SearchWorker running on a
 * daemon thread while the view exists. onViewCreated builds the display settings from the current
 * time and the search date, fills a ConnectionAdapter with the search's results and starts the
 * worker. onPause and onResume pause and resume the worker, and onDestroyView interrupts its
 * thread.
 */
package sk.nornelor.transit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Calendar;

public class ResultsFragment extends BaseFragment {

  Search search;
  SearchWorker loader;
  Thread loaderThread;
  ConnectionAdapter resultsAdapter;
  SearchParams resultsSettings;

  private void startLoader() {
    loader = new SearchWorker(this);
    loaderThread = new Thread(loader);
    // A daemon thread, so a running worker does not keep the process alive on its own.
    loaderThread.setDaemon(true);
    loaderThread.start();
  }

  public static ResultsFragment newInstance(Search selected) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("search", selected);
    ResultsFragment fragment = new ResultsFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onPause() {
    if (loader != null) {
      loader.pause();
    }
    super.onPause();
  }

  @Override
  protected String getTitle() {
    return getLocalizedString(R.string.search_results);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    search = arguments.getParcelable("search");
  }

  @Override
  public void onDestroyView() {
    if (loaderThread != null) {
      loaderThread.interrupt();
    }
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    if (loader != null) {
      loader.resume();
    }
    super.onResume();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_results, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // When the view is recreated on the same fragment, the earlier worker's thread is interrupted
    // before a new one starts below.
    if (loaderThread != null) {
      loaderThread.interrupt();
      loader = null;
    }

    ListView results = (ListView) view.findViewById(R.id.list);
    Calendar now = Calendar.getInstance();
    resultsSettings = new SearchParams();
    resultsSettings.activity = activity;
    // True only when the search date is today's calendar date; the time of day is ignored.
    resultsSettings.isArrivalMode = search.time.get(Calendar.YEAR) == now.get(Calendar.YEAR)
        && search.time.get(Calendar.MONTH) == now.get(Calendar.MONTH)
        && search.time.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH);
    // Current time as minutes since midnight; e.g. 14:35 gives 875.
    resultsSettings.minutesOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    resultsSettings.noTimeLabel = activity.formatRelativeDate(search.time, false);

    results.setAdapter(resultsAdapter = new ConnectionAdapter(
        resultsSettings, search.time, search.results.toArray(new SearchConnection[search.results.size()])));
    results.setOnItemClickListener(new ResultClickListener(this));

    startLoader();
  }
}
