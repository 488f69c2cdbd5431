package sdk;

import com.jalnetec.util.Comparator;
import com.jalnetec.util.PriorityQueue;
import com.jalnetec.util.Queue;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Priority queue with events assigned to a specific timestamp.
 */
class TimedEventQueue implements Comparator
{
	/**
	 * Queue itself.
	 */
	private Queue queue = new PriorityQueue(this);
	
	/**
	 * Creates a queue.
	 */
	public TimedEventQueue()
	{
	}
	
	/**
	 * Retrieves earliest event older then current time from the queue
	 * 
	 * @param currentTime the current time in milliseconds
	 * @return the expired event, or null if there is none
	 */
	private ValueHolder pollExpired(long currentTime)
	{
		// The head of the queue is always the event with the earliest expiresAt, given the
		// ordering in compare.
		ValueHolder result = (ValueHolder) queue.peek();
		
		// An event counts as expired only once its time is strictly earlier than currentTime.
		return (result != null && result.expiresAt < currentTime) ? (ValueHolder)queue.deQueue() : null;
	}
	
	/**
	 * Take next event from the queue. 
	 * The thread will wait in this call till some task will be retrieved from the queue. 
	 * 
	 * @return next task to be retrieved from the queue.
	 */
	synchronized ValueHolder take()
	{
		ValueHolder result = null;
		
		while (true)
		{
			long currentTime = System.currentTimeMillis();
			// The event is re-checked after every wake-up, because notifyAll from schedule may add
			// an earlier event.
			result = pollExpired(currentTime);
			
				if (result != null)
				{
					break;
				}
			try
			{
				ValueHolder next = (ValueHolder) queue.peek();
				if(next != null)
				{
					if(next.expiresAt > currentTime)
					{
						// Sleeps only until the earliest event is due, or until schedule wakes the
						// thread.
						this.wait(next.expiresAt - currentTime);
					}
					
				}
				else
				{
					// On an empty queue the call returns null after at most one second instead of
					// blocking forever.
					this.wait(1000);//1 sec just to be safe
					break;
				}
			}
			catch(InterruptedException ex)
			{
				// An interrupt does not end the wait loop; the queue is checked again.
				ex.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Puts a task to the given queue with associated timestamp.
	 * 
	 * @param task - associated data
	 * @param time - timestamp after which this event should be retrieved outside
	 */
	synchronized void schedule(ValueHolder task, long time)
	{
		if(task != null)
		{
			if(time < 0)
			{
				// Negative times are rejected; a null task is silently ignored.
				throw new IllegalArgumentException("Time can't be less then 0");
			}
			task.expiresAt = time;
			queue.enQueue(task);
			// Wakes take() so it can recompute its wait against the new head.
			this.notifyAll();
		}
	}
		
	/**
	 * Removes all task by key from queue.
	 * 
	 * @param key task that should be removed
	 * @return if any task was removed
	 */
	synchronized boolean removeByKey(Object key)
	{
		boolean result = false;
		if(key != null)
		{
			// Matches are collected first and removed afterwards, so the queue is not changed
			// while it is being enumerated.
			Vector toRemove = new Vector();
			Enumeration pending = queue.enumItems();
			while(pending.hasMoreElements())
			{
				ValueHolder task = (ValueHolder)pending.nextElement();
				if((task.payload != null) && task.payload.equals(key))
				{
					result = true;
					toRemove.addElement(task);
				}
			}
			
			for(int i = 0; i < toRemove.size(); i++)
			{
				this.queue.remove(toRemove.elementAt(i));
			}
		}
		return result;
	}
	
	/**
	 * Remove given from queue.
	 * 
	 * @param task to be removed
	 * @return true if task was removed otherwise false
	 */
	synchronized boolean remove(ValueHolder task)
	{
		return this.queue.remove(task);
	}
	
	 /**
	  * Compares two given objects by timestamp.
	  */
	 @Override
	 public int compare(Object o1, Object o2)
	 {
			ValueHolder hold1 = (ValueHolder) o1;
			ValueHolder hold2 = (ValueHolder) o2;
			// Orders events by ascending expiresAt; equal times compare as 0.
			return hold1.expiresAt < hold2.expiresAt ? -1 : ( hold1.expiresAt > hold2.expiresAt ? 1 : 0);
	 }
}
