package sk.nornelor.transit;

/**
 * Line of a connection in search results list
 */
class LineInfo {

    /* True, if wheel chair icon should be shown */
    boolean wheelchair;

    /* Index to array of link type symbols */
    int linkTypeIndex;

	/**
	 * Also used to pick the link type index.
	 */
	int lineNumber;
}
