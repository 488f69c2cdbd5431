/*
 * Runnable that shows dialog id 3927450 on the airport result list when run.
 */
package com.jalnetec.app.atlasbook.search;

class AirportShowDialogTask implements Runnable
{
    final AirportResultList list;

    AirportShowDialogTask( AirportResultList list )
    {
        this.list = list;
    }

    @Override
    public void run()
    {
        list.showDialog( 3927450 );
    }
}
