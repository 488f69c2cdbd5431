/*
 * Runs the activity's pending action at most once and then clears it. It does nothing when no
 * action is pending.
 */
package com.jalnetec.app.atlasbook.commonui;

class PendingTaskRunnable implements Runnable
{
    final BaseActivity activity;

    PendingTaskRunnable(BaseActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        if(activity.pendingAction != null)
        {
            activity.pendingAction.run();
            // Clearing happens after run, so an action that sets a new pendingAction while running
            // has it wiped here.
            activity.pendingAction = null;
        }
    }
}
