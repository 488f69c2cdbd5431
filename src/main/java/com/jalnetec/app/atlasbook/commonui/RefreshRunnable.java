/*
 * Runnable that calls the activity's abUpdateView, so the refresh can be posted to another thread.
 */
package com.jalnetec.app.atlasbook.commonui;

class RefreshRunnable implements Runnable
{
    final BaseActivity activity;

    RefreshRunnable(BaseActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.abUpdateView();
    }
}
