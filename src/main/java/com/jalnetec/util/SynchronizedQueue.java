package com.jalnetec.util;

import java.util.Enumeration;

/**
 * Interface to a synchronized queue.
 * 
 * @see Queue
 */
public class SynchronizedQueue
	implements Queue {
  
  //---------------------------------------------------------------------------
  // Member
  //---------------------------------------------------------------------------
  private Queue queue;

  //---------------------------------------------------------------------------
  // Contructors
  //---------------------------------------------------------------------------

  public SynchronizedQueue(Queue q) {
    queue = q;
  }

  //---------------------------------------------------------------------------
  // Public Methods
  //---------------------------------------------------------------------------

  /**
   * deQueue -function to removes an object from
   * the head of FIFO Queue.
   * @return removed object or null if queue is empty.
   */
  public synchronized Object deQueue () {
    return queue.deQueue();
  }

  /**
   * enQueue -function to insert an object at the tail of the FIFO Queue.
   * @return true if succeeded, false otherwise.
   */
  public synchronized boolean enQueue (Object obj) {
    return queue.enQueue(obj);
  }

  /**
   * enumItems - returns an <code>Enumeration</code> of the
   * items in the queue 
   */
  public Enumeration enumItems (){
  	return queue.enumItems();
  }

  /**
   * isEmpty -flag to check empty.
   * @return returns true if queue is empty otherwise false.
   */
  public synchronized boolean isEmpty () {
    return queue.isEmpty();
  }

  /**
   * Return true if an object in queue
   * exists
   */
  public synchronized boolean isInQueue(Object obj){
      return queue.isInQueue(obj);
  }

  /**
   * peek at the top item
   */
  public synchronized Object peek(){
      return queue.peek();
  }

  /**
   * remove an item from the queue
   */
  public synchronized boolean remove (Object obj){
        return queue.remove(obj);
  }

  /**
   * remove all items in the queue
   */
  public synchronized void removeAll (){
      queue.removeAll();
  }

  /**
   * Returns the number of elements in queue
   * @return number of elements.
   */
  public int size() {
    return queue.size();
  }
}
