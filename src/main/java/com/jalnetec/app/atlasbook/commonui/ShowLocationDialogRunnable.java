package com.jalnetec.app.atlasbook.commonui;

class ShowLocationDialogRunnable implements Runnable
{
    final LocationInfoActivity activity;

    ShowLocationDialogRunnable(LocationInfoActivity locationinfoactivity)
    {
        activity = locationinfoactivity;
    }

    public void run()
    {
        activity.showDialog(3927450);
    }
}
