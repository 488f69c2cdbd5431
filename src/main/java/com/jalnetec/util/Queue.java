package com.jalnetec.util;

import java.util.Enumeration;

/**
 * The queue interface defines a set of methods that are used to maintain
 * a collection as a queue.
 * 
 */

public interface Queue
{
    /**
     * Add an object into the queue
     * 
     * @param o
     *            The object to be added into the queue
     * 
     * @return True if the operation is successful; otherwise, false is
     *         returned.
     */
	public boolean enQueue(Object o);

    /**
     * Retrieve the first object in the queue and remove it from the queue
     * 
     * @return The retrieved object; or null if the queue is empty
     */
	public Object deQueue();

    /**
     * 
     * Get an enumeration of the objects in the queue
     * 
     * @return The enumeration of the objects in the queue
     */
	public Enumeration enumItems();

    /**
     * Check if an specific object is in the queue.
     * 
     * @param o
     *            The object to be checked
     * 
     * @return True if this object is in the queue; otherwiase, false
     */
	public boolean isInQueue(Object o);

    /**
     * Get the object at the first position in the queue
     * 
     * @return The object at the first postition in the queue
     */
	public Object peek();

    /**
     * Retrieve if the queue is empty
     * 
     * @return True if the queue is empty; otherwise, false
     */
	public boolean isEmpty();

    /**
     * Remove the specific object in the queue.
     * If there are more than one items in the queue, this method will remove
     * the first one.
     * 
     * @param o
     *            The object to be removed
     * 
     * @return True if an object is removed; otherwise, false.
     */
	public boolean remove(Object o);

    /**
     * Remove all of the objects in the queue
     * 
     */
	public void removeAll();

    /**
     * Retrieve the size of the queue.
     * 
     * @return The size of the queue
     */
	public int size();

}
