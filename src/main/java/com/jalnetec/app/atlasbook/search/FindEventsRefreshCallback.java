/*
 * Purchase handler callback that redisplays the events view's dialog and then calls its
 * getPresenter.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class FindEventsRefreshCallback extends PurchaseHandler
{
    final FindEventsView view;

    FindEventsRefreshCallback( FindEventsView view )
    {
        this.view = view;
    }

    @Override
    public void execute()
    {
        view.redisplayDialog();
        view.getPresenter();
    }
}
