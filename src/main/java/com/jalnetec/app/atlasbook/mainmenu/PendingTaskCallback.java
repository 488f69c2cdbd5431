/*
 * Listener that waits until a task reports status 3, then removes the queue's pendingTaskCallback
 * from that task's listeners and runs the task with the queue.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class PendingTaskCallback implements MenuStateListener
{

    final TaskQueue queue;

    PendingTaskCallback(TaskQueue taskqueue)
    {
        queue = taskqueue;
    }

    @Override
    public void onStateChanged(ActivityTask activitytask)
    {
        if (activitytask.getStatus() == 3)
        {
            activitytask.getListeners().remove(queue.pendingTaskCallback);
            activitytask.execute(queue);
        }
    }
}
