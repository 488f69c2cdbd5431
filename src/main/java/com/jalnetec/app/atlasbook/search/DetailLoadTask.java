/*
 * Runnable that dispatches request 8067 with the detail activity's cache key and reports to the
 * activity's detailCallback.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;

class DetailLoadTask implements Runnable
{
    final DetailViewActivity activity;

    DetailLoadTask( DetailViewActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        UiEngine.initialize( activity ).dispatch( 8067, new Object[] { Integer.valueOf( activity.cacheKey ) }, activity.detailCallback );
    }
}
