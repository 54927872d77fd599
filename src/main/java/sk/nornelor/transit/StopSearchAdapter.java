/*
 * Autocomplete adapter for stops. A static initializer copies the first dataset's stops once into
 * allStops, sorted by searchName. The constructor attaches the adapter, a click listener and a
 * text watcher to the view. StopFilter replaces visibleStops, which getCount, getItem and getView
 * read, and selectedPosition holds the stop id picked from the dropdown or -1.
 */
package sk.nornelor.transit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("DefaultLocale")
public final class StopSearchAdapter extends BaseAdapter implements Filterable {

    /**
     * Guards the copies of allStops that StopFilter makes on its filtering thread.
     */
    final Object lock = new Object();

    /* Visible Stops */
    ArrayList<Stop> visibleStops = new ArrayList<Stop>();

    private LayoutInflater inflater;
    private int itemLayout;
    private StopFilter filter;

    static final ArrayList<Stop> allStops;

    /**
     * Holds the stop id set by SearchItemClickListener, not a list index; -1 means no stop is
     * selected.
     */
    int selectedPosition = -1;

    /* Listener of filter */
    OnCountListener countListener;

    static {
        // Runs on first use of the class, so App's cache must already be loaded by then.
        SparseArray<Stop> stops = App.getInstance().getCache().getStops();
        allStops = new ArrayList<Stop>(stops.size());
        for (int i = 0, len = stops.size(); i < len; i++) {
            allStops.add(stops.valueAt(i));
        }

        Collections.sort(allStops, new StopNameComparator());
    }

    public StopSearchAdapter(AutoCompleteTextView view, Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemLayout = R.layout.simple_dropdown_item_1line;

        view.setAdapter(this);
        view.setOnItemClickListener(new SearchItemClickListener(this));
        view.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public int getCount() {
        return visibleStops.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new StopFilter(this);
        }
        return filter;
    }

    @Override
    public long getItemId(int position) {
        // Returns the stop id, which SearchItemClickListener stores as the selection.
        return visibleStops.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, itemLayout);
    }

    @Override
    public Stop getItem(int position) {
        return visibleStops.get(position);
    }

    void setCountListener(OnCountListener listener) {
        countListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    private View bindView(int position, View convertView, ViewGroup parent, int layout) {
        TextView view;
        // A recycled view is cast directly, so the item layout must consist of a single TextView.
        if (convertView == null) {
            view = (TextView) inflater.inflate(layout, parent, false);
        } else {
            view = (TextView) convertView;
        }
        view.setText(getItem(position).toString());
        return view;
    }

}
