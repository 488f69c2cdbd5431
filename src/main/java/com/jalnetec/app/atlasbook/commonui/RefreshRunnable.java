package com.jalnetec.app.atlasbook.commonui;

class RefreshRunnable implements Runnable
{
    final BaseActivity activity;

    RefreshRunnable(BaseActivity baseactivity)
    {
        activity = baseactivity;
    }

    public void run()
    {
        activity.abUpdateView();
    }
}
