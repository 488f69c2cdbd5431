/*
 * Runnable that shows dialog 3927450 on the events view when run.
 */
package com.jalnetec.app.atlasbook.search;

class ShowDialogTask implements Runnable
{
    final FindEventsView view;

    ShowDialogTask( FindEventsView view )
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        view.showDialog( 3927450 );
    }
}
