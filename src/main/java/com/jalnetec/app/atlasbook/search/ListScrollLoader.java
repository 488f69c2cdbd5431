/*
 * Loads further pages as the result list scrolls. onScroll starts a single background thread
 * running ShowNextPageRunnable, unless a request is in progress or pageIndex is 1. onStateChanged
 * posts a RefreshRunnable to the UI thread once the state is fully brightened and scrolling is
 * enabled.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.util.DebugLog;

class ListScrollLoader
{
    final AbsResultListActivity activity;
    /**
     * Non-null while a page thread is running; clearScrollThread has to reset it before onScroll
     * will start another.
     */
    private Thread scrollThread;
    /**
     * volatile, so enableScroll and disableScroll take effect in onStateChanged even when called
     * from another thread.
     */
    private volatile boolean scrollEnabled;
    private Runnable scrollRunnable;
    
    ListScrollLoader( AbsResultListActivity activity )
    {
        this.activity = activity;
        scrollRunnable = new ShowNextPageRunnable( this );
    }

    final void notifyAdapterChanged()
    {
        DebugLog.debug( this, "POIImageListener adapter.notifyDataSetChanged();" );

        // The adapter may not exist yet, in which case there is nothing to notify.
        if( activity.resultAdapter != null )
        {
            activity.resultAdapter.notifyDataSetChanged();
        }
    }

    public void onScroll()
    {
        if( !activity.requestInProgress && activity.pageIndex != 1 )
        {
            DebugLog.debug( this, "handleOnScroll()" );
            if( scrollThread == null )
            {
                scrollThread = new Thread( scrollRunnable );
                scrollThread.start();
            }
        }
    }

    public synchronized void onStateChanged( boolean fullyBrightened )
    {
        if ( fullyBrightened && scrollEnabled )
        {
            activity.runOnUiThread( new RefreshRunnable( this ) );
        }
    }

    public void disableScroll()
    {
        scrollEnabled = false;
    }

    public void enableScroll()
    {
        scrollEnabled = true;
    }
    
    public void clearScrollThread()
    {
        scrollThread = null;
    }
}
