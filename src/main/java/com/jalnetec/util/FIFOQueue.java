package com.jalnetec.util;

/**
 * A FIFO Queue implementation.
 */
public class FIFOQueue extends BaseQueue
{

	/**
	 * Add a new element at the end of the queue.
	 * 
	 * @param o Object - the element to be added to the queue.
	 * @return boolean - true if the element is successfully inserted. 
	 *                   false, otherwise.
	 */
	@Override
	public boolean enQueue(Object o)
	{
		// Null and duplicate elements are rejected, so each element appears at most once in the
		// queue.
		if (o != null && !queue.contains(o)) {
			queue.addElement(o);
			return true;
		}
		
		return false;
	}
}
