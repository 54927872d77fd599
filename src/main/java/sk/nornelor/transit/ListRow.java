/*
 * Holds the data for one list row: title, optional subtitle, row id, the flag bits InfoListAdapter
 * reads for check and radio state, and whether the row is clickable. Headers are built disabled
 * with rowId left at 0.
 */
package sk.nornelor.transit;

public final class ListRow {
    public int flags;
    public long rowId;
    public String subtitle;
    public String title;
    public RowType type;
    public boolean enabled = true;

    public static ListRow createInfo(String title, String subtitle, long rowId) {
        ListRow listRow = new ListRow();
        listRow.type = RowType.INFO;
        listRow.title = title;
        listRow.subtitle = subtitle;
        listRow.rowId = rowId;
        return listRow;
    }

    public static ListRow createHeader(String title) {
        ListRow listRow = new ListRow();
        listRow.type = RowType.HEADER;
        listRow.title = title;
        listRow.enabled = false;
        return listRow;
    }

    public static ListRow createInfo(String title, long rowId) {
        return createInfo(title, null, rowId);
    }
}
