/*
 * Runnable that asks the base activity to show the dialog with id 63108 through its safe show
 * path.
 */
package com.jalnetec.app.atlasbook.commonui;

class ClearDialogRunnable implements Runnable
{
    final BaseActivity activity;

    ClearDialogRunnable(BaseActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.showDialogSafely(63108);
    }
}
