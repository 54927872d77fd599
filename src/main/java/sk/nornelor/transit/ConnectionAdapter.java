/*
 * Backs the connection search results list. The constructor caches, for each connection, the
 * parsed lines of its route ids, together with the localized labels and link-type symbols. getView
 * then inflates or recycles a row, fills the remaining-time and total-time texts, and binds one
 * leg, or two when the connection has a transfer, through bindConnectionLeg. Each leg finds its
 * views through one row of lineViewIds. Stop names come from the dataset chosen by dataIndex,
 * which is taken from the first connection and used for all rows.
 */
package sk.nornelor.transit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

final class ConnectionAdapter extends BaseAdapter {

    /* IDs of text views */
    private final static int[][] lineViewIds = {
        // Row 1 (out of 2)
        new int[] {
            R.id.cislo1,		// Line number
            R.id.cas11,			// Departure/arrival time at 1st Stop
            R.id.zastavka11,	// Name of 1st Stop
            R.id.cas12,			// Departure/arrival time at 2nd Stop
            R.id.zastavka12,	// Name of 2nd Stop
            R.id.vozik1,
            R.id.znamenie11,
            R.id.znamenie12,
            R.id.linkType1,
        },

        // Row 2 (out of 2)
        new int[] {
            R.id.cislo2,		// Line number
            R.id.cas21,			// Departure/arrival time at 1st Stop
            R.id.zastavka21,
            R.id.cas22,
            R.id.zastavka22,
            R.id.vozik2,
            R.id.znamenie21,
            R.id.znamenie22,
            R.id.linkType2,
        },
    };

    /* IDs of icons */
    private final static int[] iconViewIds = {
        R.id.vozik1, R.id.vozik2,
        R.id.znamenie11, R.id.znamenie12, R.id.znamenie21, R.id.znamenie22,
        R.id.linkType1, R.id.linkType2,
    };

    /* Cached values from connections list */
    private final ArrayList<LineInfo[]> rows;

    /* Symbols of link types */
    private final String[] linkTypeSymbols;

    /* Labels */
    private final String[] labels;

    /* Inflater of views */
    private final LayoutInflater inflater;

    /* Results of search */
    private final SearchConnection[] connections;

    /* Index of dataset */
    private final int dataIndex;

    /* Search parameters */
    private final SearchParams params;

    public ConnectionAdapter(SearchParams params, Calendar today, SearchConnection[] _connections) {
        // Reads element 0, so the array must hold at least one connection; an empty array throws
        // here.
        dataIndex = _connections[0].linkType;
        connections = _connections;
        this.params = params;

        inflater = (LayoutInflater) params.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Parsing once here keeps getView from reparsing route ids on every scroll; rows shares
        // positions with connections.
        rows = new ArrayList<LineInfo[]>(_connections.length);
        for (int i = 0, len = _connections.length; i < len; i++) {
            rows.add(parseLines(_connections[i].routeIds));
        }

        labels = params.activity.getLocalizedStringArray(R.array.web);
        linkTypeSymbols = params.activity.getLocalizedStringArray(R.array.link_type_symbol);

        // Show horse face on 1st April
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so comparing with the APRIL constant is required; on
        // that day every link type shows the same symbol.
        if ((now.get(Calendar.MONTH) == Calendar.APRIL) && (now.get(Calendar.DAY_OF_MONTH) == 1)) {
            String s = params.activity.getString(R.string.symbol_horse_face);
            for (int i = 0; i < linkTypeSymbols.length; i++) {
                linkTypeSymbols[i] = s;
            }
        }
    }

	/*
     * Expects "<ID>_<BITS>"
	 */
    static LineInfo[] parseLines(final String[] routeIds) {
        LineInfo[] lines = new LineInfo[routeIds.length];

        for (int i = 0; i < routeIds.length; i++) {
            lines[i] = new LineInfo();
            int end = routeIds[i].indexOf('_');

            // Get the id
            lines[i].lineNumber = Integer.parseInt(routeIds[i].substring(0, end), 10);

            // Get bits
            lines[i].wheelchair = (Integer.parseInt(routeIds[i].substring(end+1), 10) & 0x8000) == 0x8000;

            // Get index to link type array
            lines[i].linkTypeIndex = App.getInstance().getCache().getLinkTypeIndex(lines[i].lineNumber);
        }

        return lines;
    }

    /**
     * Splits minutes into whole hours and the rest, e.g. 135 gives "2 " + labels[3] + " 15 " +
     * labels[2], while 45 gives only "45 " + labels[2]; labels must hold at least four entries.
     */
    private String formatDuration(int duration) {
        StringBuilder sb = new StringBuilder();
        int hours = duration / 60;
        if (hours > 0) {
            sb.append(hours).append(" ").append(labels[3]).append(" ");
        }
        return sb.append(duration - hours*60).append(" ").append(labels[2]).toString();
    }

    @Override
    public int getCount() {
        return connections.length;
    }

    @Override
    public Object getItem(int position) {
        return connections[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;

        if (convertView == null) {
            row = inflater.inflate(R.layout.list_connection, parent, false);

            Typeface customFont = App.getInstance().getIconTypeface();

            // The icon typeface is applied only when a row is inflated; recycled rows keep it.
            for (int id : iconViewIds) {
                TextView tv = (TextView) row.findViewById(id);
                tv.setTypeface(customFont);
            }

        } else {
            row = convertView;
        }

        final SearchConnection c = connections[position];

        // Visibility is set on every call because a recycled row may come from a connection with a
        // different number of legs.
        int vis = (c.transferTimes != null) ? View.VISIBLE : View.GONE;
        row.findViewById(R.id.rspoj2).setVisibility(vis);
        row.findViewById(R.id.ciara).setVisibility(vis);

        // Time left is shown only in arrival mode and only when the first time has not passed.
        // With minutesOfDay 600 and times[0] 615 the text is labels[1] followed by "15 " and
        // labels[2]; with 590 the difference is negative, so noTimeLabel is shown.
        String text = (params.isArrivalMode && (c.times[0] - params.minutesOfDay >= 0))
                ? labels[1] + " " + formatDuration(c.times[0] - params.minutesOfDay)
                : params.noTimeLabel;

        ((TextView) row.findViewById(R.id.casZa)).setText(text);

        // Total time runs from the first to the last time, e.g. 615 to 700 gives 85, formatted as
        // 1 hour and 25 minutes.
        text = labels[0] + " " + formatDuration(c.times[1] - c.times[0]);
        ((TextView) row.findViewById(R.id.casCelkom)).setText(text);

        LineInfo[] lines = rows.get(position);
        // With a transfer, the first leg ends and the second leg starts at transferStopId, using
        // transferTimes for the times at that stop; lines must then hold two entries.
        if (c.transferTimes != null) {
            bindConnectionLeg(0, row, lines[0], c.searchStops[0], c.transferStopId, c.times[0],
                    c.transferTimes[0], c.wheelchairStart[0], c.wheelchairEnd[0]);
            bindConnectionLeg(1, row, lines[1], c.transferStopId, c.searchStops[1], c.transferTimes[1],
                    c.times[1], c.wheelchairEnd[1], c.wheelchairStart[1]);
        } else {
            bindConnectionLeg(0, row, lines[0], c.searchStops[0], c.searchStops[1], c.times[0],
                    c.times[1], c.wheelchairStart[0], c.wheelchairStart[1]);
        }

        return row;
    }

    /**
     * Zero-pads both parts, so 545 gives "09:05"; hours are not wrapped, so 1505 gives "25:05".
     */
    private static String formatTime(int minutes) {
        int hours = minutes / 60;
        int mins = minutes - hours*60;
        String _hours = hours < 10 ? "0" : "";
        String _mins = mins < 10 ? "0" : "";
        return _hours + hours + ":" + _mins + mins;
    }

    /**
     * Binds selected values to the <TextView>s.
     *
     * @param 	id
     * 				Index to lineViewIds
     */
    @SuppressLint({ "SetTextI18n" })
    private void bindConnectionLeg(int id, View parent, LineInfo line, int start, int end,
            int startTime, int endTime, boolean wheelchair, boolean railReplacement) {

        TimetableData ds = App.getInstance().getCache();

        // Positions in viewIds: 0 is the line number, 1 and 3 are times, 2 and 4 are stop names, 5
        // to 7 are icons and 8 is the link-type symbol; id must be 0 or 1.
        int[] viewIds = lineViewIds[id];

        ((TextView) parent.findViewById(viewIds[0])).setText("" + line.lineNumber);

        ((TextView) parent.findViewById(viewIds[2])).setText(ds.getStopsAt(dataIndex).get(start).name);
        ((TextView) parent.findViewById(viewIds[4])).setText(ds.getStopsAt(dataIndex).get(end).name);

        ((TextView) parent.findViewById(viewIds[1])).setText(formatTime(startTime));
        ((TextView) parent.findViewById(viewIds[3])).setText(formatTime(endTime));

        // Bind link type as a symbol
        TextView tv = (TextView) parent.findViewById(viewIds[8]);
        // linkTypeIndex comes from the cache in parseLines and must lie within linkTypeSymbols.
        tv.setText(linkTypeSymbols[line.linkTypeIndex]);

        parent.findViewById(viewIds[5]).setVisibility(line.wheelchair ? View.VISIBLE : View.GONE);
        parent.findViewById(viewIds[6]).setVisibility(wheelchair ? View.VISIBLE : View.GONE);
        parent.findViewById(viewIds[7]).setVisibility(railReplacement ? View.VISIBLE : View.GONE);
    }

}
