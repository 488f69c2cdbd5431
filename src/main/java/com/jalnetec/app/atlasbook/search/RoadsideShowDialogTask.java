/*
 * Runnable that shows dialog 3927450 on the roadside assistance activity, the same id the airport
 * and events dialog tasks show.
 */
package com.jalnetec.app.atlasbook.search;

class RoadsideShowDialogTask implements Runnable
{
    final RoadsideAssistanceActivity activity;

    RoadsideShowDialogTask( RoadsideAssistanceActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.showDialog( 3927450 );
    }
}
