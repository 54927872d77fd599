/*
 * Filters the stop list for autocomplete. performFiltering, which Filter runs on a worker thread,
 * copies allStops under the adapter's lock and keeps the stops whose searchName, or any
 * space-separated word of it, starts with the normalized text. publishResults then swaps in the
 * list, notifies the adapter and reports the count to an optional listener.
 */
package sk.nornelor.transit;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

class StopFilter extends Filter {

    final StopSearchAdapter adapter;

    StopFilter(StopSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        final FilterResults results = new FilterResults();

        // A null or empty constraint returns every stop, in the sorted order of allStops.
        if ((constraint == null) || (constraint.length() == 0)) {
            ArrayList<Stop> arraySnapshot;
            synchronized (adapter.lock) {
                arraySnapshot = new ArrayList<Stop>(StopSearchAdapter.allStops);
            }
            results.values = arraySnapshot;
            results.count = arraySnapshot.size();
            return results;
        }

        // Lowercasing with Locale.US and removing diacritics brings the text into the form of
        // searchName, which the comparison relies on being normalized the same way.
        constraint = App.removeDiacritics(constraint.toString().toLowerCase(Locale.US));

        ArrayList<Stop> arraySnapshot;
        synchronized (adapter.lock) {
            arraySnapshot = new ArrayList<Stop>(StopSearchAdapter.allStops);
        }

        final int count = arraySnapshot.size();
        final ArrayList<Stop> newValues = new ArrayList<Stop>();

        for (int i = 0; i < count; i++) {
            final Stop value = arraySnapshot.get(i);
            final String valueText = value.searchName;

            // First match against the whole, non-splitted value
            if (valueText.startsWith((String) constraint)) {
                // Because of the else and the break, each stop is added at most once and keeps its
                // sorted position.
                newValues.add(value);
            } else {
                final String[] nameParts = valueText.split(" ");

                // Then match against each word
                for (String namePart : nameParts) {
                    if (namePart.startsWith((String) constraint)) {
                        newValues.add(value);
                        break;
                    }
                }
            }
        }

        results.values = newValues;
        results.count = newValues.size();

        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.visibleStops = (ArrayList<Stop>) results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
        if (adapter.countListener != null) {
            adapter.countListener.onResultCountChanged(results.count);
        }
    }

}
