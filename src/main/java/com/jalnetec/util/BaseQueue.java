package com.jalnetec.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Implementation of a basic FIFO  queue using a Vector to store the elements
 * of the queue.
 * 
 * @see Queue
 */
abstract class BaseQueue implements Queue {
  
  //---------------------------------------------------------------------------
  // Member
  //---------------------------------------------------------------------------
  protected Vector queue;

  //---------------------------------------------------------------------------
  // Constructors
  //---------------------------------------------------------------------------
  /**
   * Creates the FIFO Queue
   */
  public BaseQueue() {
    queue = new Vector();
  }

  //---------------------------------------------------------------------------
  // Methods
  //---------------------------------------------------------------------------

  /**
   * deQueue -function to removes an object from
   * the head of FIFO Queue.
   * @return removed object or null if queue is empty.
   */
  public Object deQueue () {
    Object obj = null;

    if (!isEmpty()) {
      obj = queue.elementAt(0);
      queue.removeElementAt(0);
    }
    return obj;
  }

  /**
   * enQueue -function to insert an object at the tail of the FIFO Queue.
   * @return true if succeeded, false otherwise.
   */
  public abstract boolean enQueue (Object obj);

  /**
   * enumItems - returns an <code>Enumeration</code> of the
   * items in the queue 
   */
  public Enumeration enumItems (){
  	return queue.elements();
  }

  /**
   * isEmpty -flag to check empty.
   * @return returns true if queue is empty otherwise false.
   */
  public boolean isEmpty () {
    return queue.isEmpty();
  }

  /**
   * Return true if an object in queue
   * exists
   */
  public boolean isInQueue(Object obj){
      return queue.contains(obj);
  }
  
  public Object peek() {
    return isEmpty() ? null : queue.elementAt(0);
  }
  
  /**
   * remove an item from the queue
   */
  public boolean remove (Object obj){
        return queue.removeElement(obj);
  }

  /**
   * remove all items in the queue
   */
  public void removeAll (){
      queue.removeAllElements();
  }

  /**
   * Returns the number of elements in queue
   * @return number of elements.
   */
  public int size() {
    return queue.size();
  }
}
