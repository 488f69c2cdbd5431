/*
 * Runnable that has the task's controller send a search request for the task's view, with null as
 * the second argument.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class RefreshMenuTask implements Runnable
{
    final PostLayoutTask task;

    RefreshMenuTask(PostLayoutTask postlayouttask)
    {
        task = postlayouttask;
    }

    @Override
    public void run()
    {
        task.controller.sendSearchRequest(task.view, null);
    }
}
