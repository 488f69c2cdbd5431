/*
 * Runnable that removes dialog 14 from the listener's activity, then has that activity dismiss
 * itself and finish.
 */
package com.jalnetec.app.atlasbook.feature;

class DialogDismissTask implements Runnable
{
    final CityInfoStatusListener listener;

    DialogDismissTask(CityInfoStatusListener cityinfostatuslistener)
    {
        listener = cityinfostatuslistener;
    }

    @Override
    public void run()
    {
        listener.activity.removeDialog(14);
        listener.activity.dismissAndFinish();
    }
}
