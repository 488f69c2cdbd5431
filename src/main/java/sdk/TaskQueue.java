/*
 * Schedules ValueHolder tasks into a TimedEventQueue that a DispatcherThread drains, at a time
 * chosen by each status callback.
 */
package sdk;

public class TaskQueue implements StatusListener
{
	private TimedEventQueue taskStore;
	private DispatcherThread worker;
	private String threadName;
	
	/**
	 * The worker is created here but not started; onStop is the call that starts it.
	 */
	protected TaskQueue( String threadName )
	{
		this.threadName = threadName;
		taskStore = new TimedEventQueue();
		worker = new DispatcherThread( threadName, taskStore );
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Implementation of StatusListener
	///////////////////////////////////////////////////////////////////////////////////////////

	public void onStart()
	{
		// onStart shuts the worker down through onComplete.
		onComplete();
	}
	
	public void onResult(Object key)
	{
		taskStore.removeByKey(key);
	}

	public boolean onItemReady(ValueHolder task)
	{
		taskStore.schedule(task,System.currentTimeMillis());
		
		return true;
	}
	
	public boolean onItemProgress( ValueHolder task, long delay )
	{
		// A negative delay is clamped to zero, so the task is scheduled at the current time.
		if( delay < 0 )
		{
			delay = 0;
		}
		taskStore.schedule(task,System.currentTimeMillis() + delay );

		return true;
	}

	public boolean onItemResult( ValueHolder task, Object payload )
	{
		task.payload = payload;
		taskStore.schedule(task,System.currentTimeMillis());

		return true;
	}
	
	public void onStop()
	{
		// A thread that has ended cannot be started again, so a terminated worker is replaced with
		// a new one on the same queue; a worker that was never started is started as is.
		if(!worker.isAlive())
		{
			if( worker.getState() == Thread.State.TERMINATED )
			{
				worker = new DispatcherThread( threadName, taskStore );
			}
			worker.start();
		}
	}

	public boolean onItemCancelled( ValueHolder task )
	{
		// A cancelled task is scheduled at time 0, earlier than any current timestamp.
		taskStore.schedule(task,0);
		
		return true;
	}
	
	public boolean onItemTimeout(ValueHolder task, long interval)
	{
		// The interval is added to the current time, as onItemProgress does with its delay.
		taskStore.schedule(task,System.currentTimeMillis() + interval);
		return true;
	}

	public void onComplete()
	{
		if( worker.isAlive() )
		{
			worker.shutdown();
		}
	}

	public void onItemComplete(ValueHolder task)
	{
		taskStore.remove(task);
	}
}
