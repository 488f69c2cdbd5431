/*
 * Defines an ordering callback that returns PRECEDES, FOLLOWS or EQUIVALENT for two records.
 */
package com.jalnetec.pal.store;

public interface IStoreComparator {
	
	public static int PRECEDES = -1;
	public static int FOLLOWS = 1;
	public static int EQUIVALENT = 0;
	
	public int compare(Object obj1, Object obj2);
}
