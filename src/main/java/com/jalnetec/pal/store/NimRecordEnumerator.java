package com.jalnetec.pal.store;

/***************************************************************************************************************
 * This class abstracts the data type enumeration.
 * 
 * 
 */

public interface NimRecordEnumerator {

	/**
	 * Returns the next id in the order set by the comparator; call hasNextElement first.
	 */
	public abstract int nextRecordId();

	public abstract boolean hasNextElement();
}
