/*
 * When run, dispatches request 8028 via UiEngine for the task's activity, passing a one-element
 * array holding null and the activity's requestHandler.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;

class CacheRequestRunnable
        implements Runnable
{
    final DetailPostTask task;

    CacheRequestRunnable(DetailPostTask task)
    {
        this.task = task;
    }

    public void run()
    {
        UiEngine.initialize(task.activity).dispatch(8028, new Object[1], task.activity.requestHandler);
    }
}
