/*
 * Named thread that dispatches request 8006 with the event search request and the flags true and
 * false. The dispatch therefore runs off the thread that starts it, and results go to the view's
 * dialog helper.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;

class FindEventsRequestThread extends Thread
{
    final FindEventsView view;

    final EventSearchRequest request;

    FindEventsRequestThread( FindEventsView view, final String name, EventSearchRequest request )
    {
        super( name );
        this.view = view;
        this.request = request;
    }

    @Override
    public void run()
    {
        UiEngine.initialize( view ).dispatch( 8006, new Object[] { request, Boolean.valueOf( true ),
            Boolean.valueOf( false ) }, view.dialogHelper );
    }
}
