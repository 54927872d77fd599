/*
 * Runs a stop-to-stop search and keeps a short history of searched pairs. onViewCreated wires the
 * views, restores the last two stops from settings and shows the departure time held in the static
 * selectedTime, where null means "now". search() checks the two selected stop ids, records the
 * pair and calls Search.create, then shows either the results or an error dialog. The history is
 * an insertion-ordered map loaded from settings in initViews, trimmed by addHistory and drawn
 * newest-first by updateHistory into ten pre-inflated rows. onPause writes the history and both
 * stops back to settings.
 */
package sk.nornelor.transit;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Search screen with two stop fields, a departure time, direct and low-floor options, and up to 10
 * recent from/to pairs; onPause() saves the stops and history to settings.
 */
public class SearchFragment extends BaseFragment {
	private RelativeLayout historyLayout;
	RelativeLayout hiddenLayout;
	/**
	 * One row per possible history entry; the length 10 matches the cap that addHistory enforces.
	 */
	private RelativeLayout[] historyItems = new RelativeLayout[10];
	private CardView historyCard;

	/**
	 * Restored from the saved bundle in onCreate; when false, onViewCreated hides the extra search
	 * options.
	 */
	boolean expanded;
	/**
	 * Keys are "from_to" strings and values are int[]{from, to}, kept oldest first. Removing a key
	 * and putting it again moves that pair to the newest end.
	 */
	LinkedHashMap history = new LinkedHashMap();
	/**
	 * Static, so a picked time outlives this fragment instance; null means search from the current
	 * time.
	 */
	static Calendar selectedTime = null;
	/**
	 * Bundle key under which onSaveInstanceState stores expanded.
	 */
	private static final String STATE_EXPANDED = "\u017e";

	/**
	 * Read from the platform short animation duration in onCreate and used for both swap
	 * animations.
	 */
	private int animTime;

	private Button timeButton;
	private Button nowButton;
	private Button swapButton;
	private Button searchButton;
	private Button showMoreButton;
	private ScrollView scrollView;
	private static final DecelerateInterpolator interpolator = new DecelerateInterpolator();

	StopTextView stopFrom;
	StopTextView stopTo;
	View expandedView;
	private CheckBox directCheckBox;
	private CheckBox lowFloorCheckBox;

	@Override
	protected String getTitle() {
		return getLocalizedString(R.string.app_name);
	}
	/**
	 * Returns without doing anything until initViews has found the card. The card is hidden when
	 * the history is empty or the history setting is off.
	 */
	public void updateHistory() {
		if (historyCard == null) {
			return;
		}
		App app = App.getInstance();
		TimetableData data = app.getCache();
		// Caps the count at the ten rows, even if more pairs are stored.
		int itemCount = Math.min(history.size(), historyItems.length);
		if (itemCount == 0 || !app.getSettings().isHistoryEnabled()) {
			historyCard.setVisibility(View.GONE);
			return;
		}
		historyCard.setVisibility(View.VISIBLE);

		Set set = history.keySet();
		// The keys come out in insertion order, so the last key is the newest pair.
		String[] keys = (String[]) set.toArray(new String[set.size()]);

		// newest entries are shown first
		int i = 0;
		while (i < itemCount) {
			// Reverses the order. With 3 entries, row 0 shows keys[2], the newest, and row 2 shows
			// keys[0].
			int[] item = (int[]) history.get(keys[itemCount - i - 1]);
			Stop from = data.getStops().get(item[0]);
			Stop to = data.getStops().get(item[1]);
			// A stop id that is not in the current timetable data shows as an empty name instead
			// of failing.
			String fromName = "";
			String toName = "";
			if (from != null) {
				fromName = from.name;
			}
			if (to != null) {
				toName = to.name;
			}
			((TextView) historyItems[i].findViewById(R.id.text1)).setText(fromName);
			((TextView) historyItems[i].findViewById(R.id.text2)).setText(toName);
			// Only the last visible row has no divider below it.
			historyItems[i].findViewById(R.id.divider).setVisibility(i + 1 == itemCount ? View.GONE : View.VISIBLE);
			historyItems[i].setVisibility(View.VISIBLE);
			i += 1;
		}
		// Rows beyond the entry count are hidden, so shorter histories leave no stale rows.
		i = itemCount;
		while (i < historyItems.length) {
			historyItems[i].setVisibility(View.GONE);
			i += 1;
		}
	}

	@Override
	public void onPause() {
		// Stops and history are saved before the fragment pauses, so they survive being left.
		saveState();
		super.onPause();
	}

	@SuppressLint("InflateParams")
	private void initViews(View view, Bundle savedInstanceState) {
		{
			// Stored pairs get the same "from_to" keys that addHistory builds, so searching a
			// loaded pair again replaces it rather than duplicating it.
			int[][] historySet = App.getInstance().getSettings().getHistory();
			for (int[] item : historySet) {
				history.put(item[0] + "_" + item[1], new int[]{item[0], item[1]});
			}
		}

		historyLayout = (RelativeLayout) view.findViewById(R.id.historia);

		historyCard = (CardView) view.findViewById(R.id.historiaCard);

		// The CHANGING transition type is enabled only on API 16 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			LayoutTransition layoutTransition = historyCard.getLayoutTransition();
			if (null != layoutTransition) {
				layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
			}
		}

		LayoutInflater li = getLayoutInflater();
		for (int i = 0; i < historyItems.length; i++) {
			// The row is inflated without a parent, so every row after the first gets explicit
			// layout params.
			RelativeLayout row = (RelativeLayout) li.inflate(R.layout.view_history, null);
			historyItems[i] = row;
			// Row ids run 10 to 19. Row i is placed BELOW id i+9, its predecessor; for example,
			// row 3 (id 13) sits below id 12. Row 0 keeps default params at the top.
			row.setId(i + 10);
			if (i > 0) {
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				param.addRule(RelativeLayout.BELOW, i + 9);
				row.setLayoutParams(param);
			}
			historyLayout.addView(row);
			// The listener gets the row position, which counts from the newest pair rather than
			// indexing the map keys.
			row.setOnClickListener(new HistoryClickListener(this, i));
		}
		updateHistory();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The expanded state is restored before onViewCreated reads it.
		if (savedInstanceState != null) {
			expanded = savedInstanceState.getBoolean(STATE_EXPANDED);
		}
		animTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_EXPANDED, expanded);
	}

	/**
	 * setStop re-checks each id and refreshes the text and color. Clearing the animations then
	 * drops the fill-after offsets, so the fields show at their own positions with swapped
	 * content.
	 */
	final void swapStops() {
		int stop = stopFrom.getSelectedId();
		int stop2 = stopTo.getSelectedId();
		stopFrom.setStop(stop2);
		stopTo.setStop(stop);
		stopFrom.clearAnimation();
		stopTo.clearAnimation();
	}

	/**
	 * The keyboard is hidden and focus cleared before the swap.
	 */
	final void animateSwap() {
        activity.hideKeyboard();
		stopFrom.clearFocus();
		stopTo.clearFocus();

		// Below Honeycomb, getY is not available, so the stops are swapped at once without
		// animation.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			swapStops();
			return;
		}

		TranslateAnimation anim1, anim2;
		float y1 = stopFrom.getY();
		float y2 = stopTo.getY();

		// Each field slides onto the other's position. For example, with y1=100 and y2=250,
		// stopFrom moves +150 and stopTo moves -150.
		anim1 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,  Animation.ABSOLUTE, 0,  Animation.ABSOLUTE, (y2 - y1));
		anim2 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,  Animation.ABSOLUTE, 0,  Animation.ABSOLUTE, (y1 - y2));

		anim1.setInterpolator(interpolator);
		anim2.setInterpolator(interpolator);

		// Fill-after keeps both fields at their moved positions until swapStops clears the
		// animations.
		anim1.setFillAfter(true);
		anim2.setFillAfter(true);

		anim1.setDuration(animTime);
		anim2.setDuration(animTime);

		// Only anim1 gets a listener. Both animations share the same duration and interpolator.
		anim1.setAnimationListener(new SwapAnimationListener(this));

		stopFrom.startAnimation(anim1);
		stopTo.startAnimation(anim2);
	}

	/**
	 * The two selected ids, which may be -1, are stored as zones; onViewCreated reads them back
	 * through getZones.
	 */
	final void saveState() {
		AppPreferences prefs = App.getInstance().getSettings();
		prefs.setZones(stopFrom.getSelectedId(), stopTo.getSelectedId());
		prefs.saveHistory(history);
	}

	/**
	 * The button turns yellow when either filter is on, so active filters stay visible while the
	 * options are collapsed.
	 */
	final void updateShowMoreColor() {
		boolean checked = directCheckBox.isChecked() || lowFloorCheckBox.isChecked();
		int color = getContext().getResources().getColor(checked ? R.color.yellow : R.color.white);
		showMoreButton.setTextColor(color);
	}

	final void search() {
		// Scrolls to the top and hides the keyboard before showing results or an error dialog.
		scrollView.smoothScrollTo(0, 0);
        activity.hideKeyboard();

		Integer errorMsgResId = null;
		int stop = stopFrom.getSelectedId();
		int stop2 = stopTo.getSelectedId();
		Calendar selectedDate = selectedTime;
		// No picked time means the search uses the moment it runs.
		if (selectedDate == null) {
			selectedDate = Calendar.getInstance();
		}

		// -1 is the id for "no stop selected", as set by StopTextView.setStop.
		if (stop == -1 || stop2 == -1) {
			errorMsgResId = R.string.no_stop;
		} else if (stop == stop2) {
			errorMsgResId = R.string.same_stops;
		} else {
			// The pair is recorded as soon as both stops are valid and different, so even a search
			// with no results ends up in the history.
			addHistory(stop, stop2);
		}

		if (errorMsgResId == null) {
			// The fourth argument gets the inverse of the direct checkbox.
			Search s = Search.create(selectedDate, stop, stop2, !directCheckBox.isChecked(), lowFloorCheckBox.isChecked());
			if (s.results.isEmpty()) {
				errorMsgResId = R.string.no_results;
			} else {
				activity.showResults(s);
			}
		}

		// All three errors (no stop, same stops, no results) share one dialog with an OK button.
		if (errorMsgResId != null) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
			dialogBuilder.setPositiveButton(getLocalizedString(R.string.btn_ok),null);
			dialogBuilder.setTitle(getLocalizedString(R.string.error));
			dialogBuilder.setMessage(getLocalizedString(errorMsgResId));
			dialogBuilder.show();
		}
	}

	/**
	 * With checkNow, a time equal to the current one down to the minute is stored as null. For
	 * example, at 14:05:30 a pick of 14:05 on the same day becomes "now". Otherwise the hour and
	 * minute are zero-padded, so 9:05 shows as "09:05" after the relative date.
	 */
	public void setSelectedTime(Calendar c, boolean checkNow) {
		// a time equal to the current minute counts as "now"
		if (c != null && checkNow) {
			Calendar now = Calendar.getInstance();
			int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
			boolean sameTime = true;
			for (int field : fields) {
				if (c.get(field) != now.get(field)) {
					// There is no break, but any single differing field is enough to keep c.
					sameTime = false;
				}
			}
			if (sameTime) {
				c = null;
			}
		}
		selectedTime = c;
		if (c == null) {
			timeButton.setText(App.toUpperCaseGerman(getLocalizedString(R.string.now)));
			return;
		}
		String date = activity.formatRelativeDate(c, true);
		int h = c.get(Calendar.HOUR_OF_DAY);
		int m = c.get(Calendar.MINUTE);
		String time = (h < 10 ? "0" + h : "" + h) + ":" + (m < 10 ? "0" + m : "" + m);
		timeButton.setText(App.toUpperCaseGerman(date + ", " + time));
	}

	private void initListeners() {
		// Uses getView(), so this only works once onCreateView has returned; onViewCreated calls
		// it last.
		hiddenLayout = (RelativeLayout) getView().findViewById(R.id.hidden);
		swapButton.setOnClickListener(new SwapClickListener(this));
		swapButton.setContentDescription(getLocalizedString(R.string.swap));
		searchButton.setOnClickListener(new SearchClickListener(this));
		searchButton.setText(App.toUpperCaseGerman(getLocalizedString(R.string.do_search)));
		nowButton.setOnClickListener(new NowClickListener(this));
		nowButton.setContentDescription(getLocalizedString(R.string.now));
		timeButton.setOnClickListener(new TimeClickListener(this));
		showMoreButton.setOnClickListener(new SearchToggleListener(this));
	}

	/**
	 * An existing pair is removed first so that putting it again moves it to the newest end. The
	 * loop then drops the oldest pairs until fewer than 10 remain. With 10 stored and a new pair,
	 * one is dropped and the count ends at 10; re-searching a stored pair drops nothing.
	 */
	void addHistory(int stop, int stop2) {
		String str = stop + "_" + stop2;
		if (history.containsKey(str)) {
			history.remove(str);
		}
		// drop the oldest entries to keep at most 10
		while (history.size() >= 10) {
			history.remove(history.keySet().iterator().next());
		}
		history.put(str, new int[]{stop, stop2});
		updateHistory();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view itself.
		return inflater.inflate(R.layout.fragment_search, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews runs before the stop fields are assigned; it only touches the history views.
		initViews(view, savedInstanceState);

		stopFrom = (StopTextView) view.findViewById(R.id.t1);
		stopTo = (StopTextView) view.findViewById(R.id.t2);

		StopTextView[] textViews = new StopTextView[]{stopFrom, stopTo};
		int length = textViews.length;
		int i = 0;
		while (i < length) {
			textViews[i].setOnEditorActionListener(new SearchEditorActionListener(this));
			i++;
		}

		// setStop turns saved ids that are no longer in the timetable into -1.
		int[] zones = App.getInstance().getSettings().getZones();
		stopFrom.setStop(zones[0]);
		stopTo.setStop(zones[1]);

		scrollView = (ScrollView) view.findViewById(R.id.scroll);
		timeButton = (Button) view.findViewById(R.id.cas);
		nowButton = (Button) view.findViewById(R.id.teraz);
		swapButton = (Button) view.findViewById(R.id.otocit);
		searchButton = (Button) view.findViewById(R.id.hladat);
		showMoreButton = (Button) view.findViewById(R.id.showMore);
		expandedView = view.findViewById(R.id.search_expanded);
		// The options stay collapsed unless a saved state says expanded.
		if (!expanded) {
			expandedView.setVisibility(View.GONE);
		}
		directCheckBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox_direct);
		lowFloorCheckBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox_low_floor);
		CheckBox[] checkBoxes = new CheckBox[]{directCheckBox, lowFloorCheckBox};
		SearchCheckedChangeListener checkedChangeListener = new SearchCheckedChangeListener(this);
		for (CheckBox checkBox : checkBoxes) {
			checkBox.setOnCheckedChangeListener(checkedChangeListener);
		}
		// The button color reflects the checkbox states at creation.
		updateShowMoreColor();

		App app = App.getInstance();
		swapButton.setTypeface(app.getTextTypeface());
		showMoreButton.setTypeface(app.getIconTypeface());

		// checkNow is false, so a previously picked time is kept as picked even if it equals the
		// current minute.
		setSelectedTime(selectedTime, false);
		initListeners();
	}
}
