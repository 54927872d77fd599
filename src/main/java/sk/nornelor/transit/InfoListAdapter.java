/*
 * Adapts an array of ListRow objects to a ListView, choosing each row's layout from its type, its
 * flag bits and the platform version, with platform or simple layouts before Honeycomb.
 * getViewTypeCount builds the distinct layouts (viewTypes) and each row's index into them
 * (typeIndexes). getItemViewType and getView read those lists, so getViewTypeCount must run first.
 * Item ids come from ListRow.rowId, which the click listeners switch on.
 */
package sk.nornelor.transit;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

final class InfoListAdapter extends BaseAdapter {
    final ListRow[] rows;
    private final LayoutInflater inflater;
    private final Resources resources;
    private final ArrayList<Integer> typeIndexes = new ArrayList<>();
    private final ArrayList<Integer> viewTypes = new ArrayList<>();

    public InfoListAdapter(Activity activity, ListRow[] rows) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rows = rows;
        this.resources = activity.getResources();
    }

    /**
     * Flag bit 1 selects a checkable row and bit 4 a radio row, with bit 1 winning when both are
     * set. Other info rows get a one- or two-line layout, depending on whether they have a
     * subtitle.
     */
    private static int layoutFor(ListRow listRow) {
        if (listRow.type == RowType.HEADER) {
            return App.sdkVersion < Build.VERSION_CODES.HONEYCOMB ? android.R.layout.preference_category : R.layout.list_section;
        }
        int flags = listRow.flags;
        if ((flags & 1) > 0) {
            return App.sdkVersion < Build.VERSION_CODES.HONEYCOMB ? R.layout.simple_list_item_checked : R.layout.list_checkbox;
        } else if ((flags & 4) > 0) {
            return App.sdkVersion < Build.VERSION_CODES.HONEYCOMB ? R.layout.simple_list_radio : R.layout.list_radio;
        } else if (App.sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            return listRow.subtitle == null ? R.layout.simple_list_item_1 : R.layout.simple_list_item_2;
        } else {
            return listRow.subtitle == null ? R.layout.list_item_1 : R.layout.list_item_2;
        }
    }

    @Override
    public int getCount() {
        return this.rows.length;
    }

    @Override
    public Object getItem(int position) {
        return this.rows[position];
    }

    @Override
    public long getItemId(int position) {
        return this.rows[position].rowId;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads typeIndexes, which only getViewTypeCount fills.
        return this.typeIndexes.get(position);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        TextView titleView;
        ListRow data = this.rows[pos];
        // Looks up the layout through the cached type index, so it matches the view type the list
        // used when it chose convertView.
        int layoutId = this.viewTypes.get(this.typeIndexes.get(pos));
        TextView subtitle = null;
        // A recycled view already has this layout, because ListView only hands back views of the
        // same item view type.
        if (convertView == null) {
            convertView = this.inflater.inflate(layoutId, null);
        }
        if (data.type == RowType.HEADER) {
            if (App.sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
                titleView = (TextView) convertView.findViewById(android.R.id.title);
            } else {
                titleView = (TextView) convertView.findViewById(R.id.title);
            }
        } else if ((data.flags & 1) > 0) {
            if (App.sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
                titleView = (TextView) convertView.findViewById(android.R.id.text1);
            } else {
                titleView = (TextView) convertView.findViewById(R.id.text1);
            }
            ((CheckedTextView) titleView).setChecked((data.flags & 2) > 0);
        } else if ((data.flags & 4) > 0) {
            // Bit 8 sets the radio button's checked state, just as bit 2 does for the checkable
            // row above.
            titleView = (TextView) convertView.findViewById(R.id.text1);
            ((RadioButton) convertView.findViewById(R.id.radio)).setChecked((data.flags & 8) > 0);
        } else if (App.sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            titleView = (TextView) convertView.findViewById(android.R.id.text1);
            if (data.subtitle != null) {
                subtitle = (TextView) convertView.findViewById(android.R.id.text2);
            }
        } else {
            titleView = (TextView) convertView.findViewById(R.id.text1);
            if (data.subtitle != null) {
                subtitle = (TextView) convertView.findViewById(R.id.text2);
            }
        }
        // Hides the divider under the last row and under any row followed by a header, so each
        // section ends without a line. Layouts with no divider view skip this.
        View divider = convertView.findViewById(R.id.divider);
        if (divider != null) {
            int nextPos = pos + 1;
            if (nextPos == this.rows.length || this.rows[nextPos].type == RowType.HEADER) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
        // On large screens, a section header gets 16 dp of top padding only when it is the first
        // row, and other headers get none. Left, right and bottom padding are kept.
        if (App.sdkVersion >= Build.VERSION_CODES.HONEYCOMB && App.largeScreen && layoutId == R.layout.list_section) {
            int bottomPadding = convertView.getPaddingBottom();
            int leftPadding = convertView.getPaddingLeft();
            int rightPadding = convertView.getPaddingRight();
            if (pos == 0) {
                convertView.setPadding(leftPadding, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.resources.getDisplayMetrics())), rightPadding, bottomPadding);
            } else {
                convertView.setPadding(leftPadding, 0, rightPadding, bottomPadding);
            }
        }
        if (titleView != null) {
            titleView.setText(data.title != null ? data.title : "");
        }
        if (subtitle != null) {
            subtitle.setText(data.subtitle != null ? data.subtitle : "");
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Extends typeIndexes only for rows not yet processed, and appends each new layout id to
        // viewTypes once. For example, the rows header, plain, header give viewTypes [section,
        // item] and typeIndexes [0, 1, 0].
        for (int pos = this.typeIndexes.size(); pos < this.rows.length; pos++) {
            int layout = layoutFor(this.rows[pos]);
            int typeIndex = -1;
            int index = 0;
            while (true) {
                if (index >= this.viewTypes.size()) {
                    break;
                } else if (this.viewTypes.get(index) == layout) {
                    typeIndex = index;
                    break;
                } else {
                    index++;
                }
            }
            if (typeIndex == -1) {
                typeIndex = this.viewTypes.size();
                this.viewTypes.add(layout);
            }
            this.typeIndexes.add(typeIndex);
        }
        // Returns at least 1, because an adapter must report one view type even when it has no
        // rows.
        return Math.max(this.viewTypes.size(), 1);
    }

    @Override
    public boolean isEnabled(int position) {
        return this.rows[position].enabled;
    }
}
