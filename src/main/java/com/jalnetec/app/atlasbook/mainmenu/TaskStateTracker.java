package com.jalnetec.app.atlasbook.mainmenu;

/**
 * Tracks task status for the queue. All changes to it happen under queue.lock.
 */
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
                    if (this.queue.currentTask != null
                        && activitytask.getPriority() < this.queue.currentTask.getPriority())
                    {
                        this.queue.currentTask.getListeners().remove(queue.stateListener);
                        this.queue.currentTask.onPause(this.queue);
                        this.queue.pendingTasks.add(this.queue.currentTask);
                        this.queue.currentTask = activitytask;
                        this.queue.pendingTasks.remove(activitytask);
                        this.queue.processQueue();
                    }
                    break;
                case 5:
                case 6:
                    if (activitytask == this.queue.currentTask)
                        this.queue.currentTask = null;
                    else
                        this.queue.pendingTasks.remove(activitytask);
                    // The class name is recorded for tasks that finish disabled.
                    if (!activitytask.isEnabled())
                        this.queue.disabledTaskNames.add(activitytask.getClass().getName());
                    activitytask.getListeners().clear();
                    // If canFinish returns false, the next task does not start here.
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
