/*
 * Autocomplete stop field whose selected stop id lives in its StopSearchAdapter, with -1 meaning
 * no stop selected. setStop checks an id against the cached timetable stops before showing its
 * name. updateTextColor switches to the error color when no stop is selected and no suggestion
 * matches.
 */
package sk.nornelor.transit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

public final class StopTextView extends AppCompatAutoCompleteTextView {
	private int defaultTextColor;
	StopSearchAdapter adapter;

	public StopTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public StopTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StopTextView(Context context) {
		super(context);
		init(context);
	}

    /**
     * In the layout editor nothing is set up, so the adapter stays null; updateTextColor checks
     * for that.
     */
    private void init(Context context) {
        if (!isInEditMode()) {
            // The normal color is captured before anything can change it, so updateTextColor can
            // restore it.
            defaultTextColor = getTextColors().getDefaultColor();
            setOnFocusChangeListener(new FocusChangeListener(this));
            adapter = new StopSearchAdapter(this, context);
            adapter.setCountListener(new StopSelectedListener(this));
            // Suggestions appear after one character, and focusing the field selects its whole
            // text.
            setThreshold(1);
            setSelectAllOnFocus(true);
        }
    }

	public int getSelectedId() {
		return adapter.getSelectedPosition();
	}

	/**
	 * An id missing from the timetable, such as a stale saved one, becomes -1 and clears the text.
	 */
	public void setStop(int id) {
		TimetableData timetableData = App.getInstance().getCache();
		if (id != -1 && timetableData.getStops().get(id) == null) {
			id = -1;
		}
		adapter.setSelectedPosition(id);
		setText(id == -1 ? "" : timetableData.getStops().get(id).name);
		updateTextColor();
	}

	// highlights the text when nothing is selected and nothing matches
	final void updateTextColor() {
		// The error color needs all three conditions: an adapter exists, no stop is selected and
		// there are no suggestions.
		boolean highlight = adapter != null && adapter.getSelectedPosition() == -1 && adapter.getCount() == 0;
		setTextColor(highlight ? ContextCompat.getColor(getContext(), R.color.error) : defaultTextColor);
	}

}
