/*
 * Runnable that shows dialog 14 on the listener's activity, the same id that the dismiss and
 * result tasks remove.
 */
package com.jalnetec.app.atlasbook.feature;

class DialogShowTask implements Runnable
{
    final CityInfoStatusListener listener;

    DialogShowTask(CityInfoStatusListener cityinfostatuslistener)
    {
        listener = cityinfostatuslistener;
    }

    @Override
    public void run()
    {
        listener.activity.showDialog(14);
    }
}
