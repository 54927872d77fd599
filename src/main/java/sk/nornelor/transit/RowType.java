/*
 * Separates section headers from information rows in ListRow.
 */
package sk.nornelor.transit;

public enum RowType {
    HEADER,
    INFO
}
