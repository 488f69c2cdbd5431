/*
 * Listener that keeps the queue's current task and pending list in step with task status changes,
 * all while holding queue.lock.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class TaskStateTracker implements MenuStateListener
{

    final TaskQueue queue;

    TaskStateTracker(TaskQueue taskqueue)
    {
        queue = taskqueue;
    }

    @Override
    public void onStateChanged(ActivityTask activitytask)
    {
        int i = activitytask.getStatus();
        synchronized (this.queue.lock)
        {
            switch (i)
            {
                case 3:
                    // a higher-priority task preempts the current one
                    if (this.queue.current != null
                        && activitytask.getPriority() < this.queue.current.getPriority())
                    {
                        // The preempted task loses the pending callback, is paused and goes back
                        // to pending before the new task becomes current and the queue is
                        // processed, all still under the lock.
                        this.queue.current.getListeners().remove(queue.pendingTaskCallback);
                        this.queue.current.onPause(this.queue);
                        this.queue.pending.add(this.queue.current);
                        this.queue.current = activitytask;
                        this.queue.pending.remove(activitytask);
                        this.queue.processQueue();
                    }
                    break;
                case 5:
                case 6:
                    // Status 5 or 6 means finished, so the task leaves either the current slot or
                    // the pending list.
                    if (activitytask == this.queue.current)
                        this.queue.current = null;
                    else
                        this.queue.pending.remove(activitytask);
                    // A disabled task's class name is recorded in blockedClasses.
                    if (!activitytask.isEnabled())
                        this.queue.blockedClasses.add(activitytask.getClass().getName());
                    activitytask.getListeners().clear();
                    // The queue is processed next only when canFinish allows it.
                    if (!activitytask.canFinish(this.queue))
                        break;
                    this.queue.processQueue();
                    break;
                default:
                    break;
            }
        }
    }
}
