/*
 * Orders stops by searchName using String.compareTo, which compares UTF-16 code units.
 */
package sk.nornelor.transit;

import java.util.Comparator;

final class StopNameComparator implements Comparator<Stop> {
	  
	@Override
	public int compare(Stop o1, Stop o2) {
		return o1.searchName.compareTo(o2.searchName);
	}

}
