/*
 * Passes a signal-strength callback on to the main map controller. The controller refreshes its
 * cached view only when the reported level is zero; any other level is only logged.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.SignalStrengthCallback;
import com.jalnetec.app.util.log.Logger;

class CacheChangeListener implements SignalStrengthCallback
{
    final MainMapController mainView;
    
    CacheChangeListener( MainMapController mainMapController )
    {
        mainView = mainMapController;
    }
    
    @Override
    public void onSignalStrength( int level )
    {
        Logger.debug( this, "notifyCacheChanged" );
        if ( level == 0 )
        {
            mainView.notifyViewCacheChanged( );
        }
    }
}
