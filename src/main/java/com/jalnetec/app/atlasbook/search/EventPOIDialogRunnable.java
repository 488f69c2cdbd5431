/*
 * Wraps a request for the list to show its dialog with id 3927450 in a Runnable, so the call can
 * be posted and run later.
 */
package com.jalnetec.app.atlasbook.search;

class EventPOIDialogRunnable implements Runnable
{
    //
    // Fields
    //

    final EventPOIResultList list;


    //
    // Constructors
    //

    EventPOIDialogRunnable(EventPOIResultList i_activity)
    {
        this.list = i_activity;
    }


    //
    // Implements Runnable
    //

    @Override
    public void run()
    {
        list.showDialog(3927450);
    }

}
