package com.jalnetec.util;

/**
 * Orders two objects for the sorts and queues of this package.
 */
public interface Comparator
{
	/**
	 * @return a negative number, zero or a positive number as o1 is less than, equal to or greater
	 *         than o2
	 */
	public int compare(Object o1, Object o2);
}
