/*
 * Timer work item: when run, doWork asks the tracking request that owns the given DoCellTimer to
 * request a network fix.
 */
package com.jalnetec.nb.location.internal;

import sdk.ValueHolder;

class DoCellTimerTask extends ValueHolder
{
    final NBLocationRequestTracking.DoCellTimer timer;

    DoCellTimerTask( NBLocationRequestTracking.DoCellTimer doCellTimer)
    {
        super();
        this.timer = doCellTimer;
    }

    @Override
    public void doWork()
    {
        timer.outer.requestNetworkFix ();
    }

}
