/*
 * When run, posts a CacheRequestRunnable wrapping this task onto the detail activity's
 * storeHandler, so that work runs on the handler's thread.
 */
package com.jalnetec.app.atlasbook.search;

class DetailPostTask implements Runnable
{
    final DetailViewActivity activity;

    DetailPostTask( DetailViewActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.storeHandler.post( new CacheRequestRunnable( this ) );
    }
}
