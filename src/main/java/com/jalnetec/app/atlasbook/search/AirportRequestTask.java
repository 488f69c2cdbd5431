/*
 * Runnable that has the UI engine dispatch request 8028 with the airport list's cache key and
 * report back to the list's dialog helper.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;

class AirportRequestTask implements Runnable
{
    final AirportResultList list;

    AirportRequestTask( AirportResultList list )
    {
        this.list = list;
    }

    @Override
    public void run()
    {
        UiEngine.initialize( list ).dispatch( 8028, new Object[] { Integer.valueOf( list.cacheKey ) }, list.dialogHelper );
    }
}
