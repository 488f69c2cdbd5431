/*
 * Runnable that shows the location activity's dialog with id 3927450, so the call can be posted to
 * the UI thread.
 */
package com.jalnetec.app.atlasbook.commonui;

class ShowLocationDialogRunnable implements Runnable
{
    final LocationInfoActivity activity;

    ShowLocationDialogRunnable(LocationInfoActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.showDialog(3927450);
    }
}
