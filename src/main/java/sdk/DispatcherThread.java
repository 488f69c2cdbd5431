/*
 * Runs a dedicated thread that takes events from a `TimedEventQueue` one at a time and executes
 * them. The loop keeps going while `running` is false. `shutdown` sets `running` to true and then
 * waits for the thread to finish. Any `Throwable` an event throws is logged, and the loop
 * continues.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;

class DispatcherThread extends Thread
{
  private TimedEventQueue dispatchQueue;
  volatile boolean running;
  IDebug debug = Debug.getDebug(Debug.DEBUG_SOURCE_SDK);

  DispatcherThread(String verbose, TimedEventQueue queue)
  {
    super("Dispatcher Thread: " + verbose);
    this.dispatchQueue = queue;
  }

  private void dispatchLoop()
  {
    while (!running)
    {
      try
      {
    	ValueHolder nbtimedevent = dispatchQueue.take();
        // A null result from `take` is skipped, and the loop then checks `running` again.
        if (nbtimedevent != null) nbtimedevent.execute();
      }
      catch (Throwable throwable)
      {
        debug.severe(throwable);
      }
    }
  }

  public final synchronized void shutdown()
  {
    running = true;

    // The join is skipped when the thread calls this on itself, because it cannot join itself.
    // Notifying the queue's monitor wakes any thread waiting on it so that it sees the new flag.
    if (currentThread() != this)
    {
      synchronized (dispatchQueue)
      {
        dispatchQueue.notify();
      }
      try
      {
        join();
      }
      catch (InterruptedException ex) { }
    }
  }

  @Override
  public void run()
  {
    try
    {
      dispatchLoop();
    }
    catch (Throwable throwable)
    {
      debug.error(throwable);
    }
  }
}
