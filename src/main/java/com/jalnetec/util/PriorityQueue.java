package com.jalnetec.util;

/**
 * 
 *  A basic Priroity Queue implementation.
 *  
 */
public class PriorityQueue extends BaseQueue {
	private Comparator comparator;
	
	/**
	 * Constructor.
	 * @param c comparator to determine priority of an element.
	 */
	public PriorityQueue(Comparator c)
	{
		comparator = c;
	}
	
	/**
	 * Add a new element to the queue with the priority determined 
	 * by the comparator passed in to the constructor. 
	 */
	@Override
	public boolean enQueue(Object o)
	{
		// Duplicates and null are rejected, and the whole queue is re-sorted after each insertion
		// so the order is kept ascending by the comparator.
		if (o != null && !queue.contains(o)) {
			queue.addElement(o);
			MergeSort.sort(queue, comparator);
			return true;
		}
		
		return false;
	}
}
