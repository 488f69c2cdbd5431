/*
 * Compares two objects by casting both to String and using String's natural compareTo ordering.
 */
package com.jalnetec.util;

public class StringComparator implements Comparator{

    private int compareStrings (String o1, String o2) {
		return o1.compareTo(o2);
	}

	@Override
	public int compare (Object o1, Object o2) {
		int retval;
		// Non-String arguments throw ClassCastException, and null arguments throw
		// NullPointerException.
		retval = compareStrings ( (String)o1, (String)o2);
		return retval;
	}
}
