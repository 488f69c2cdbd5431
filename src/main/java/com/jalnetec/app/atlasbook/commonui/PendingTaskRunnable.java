package com.jalnetec.app.atlasbook.commonui;

class PendingTaskRunnable implements Runnable
{
    final BaseActivity activity;

    PendingTaskRunnable(BaseActivity baseactivity)
    {
        activity = baseactivity;
    }

    public void run()
    {
        if(activity.pendingAction != null)
        {
            activity.pendingAction.run();
            activity.pendingAction = null;
        }
    }
}
