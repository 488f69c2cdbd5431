/*
 * Copies the map view's auto-tracking and satellite flags into slots 0 and 1 of the controller's
 * layer-state array, then calls the controller's laid-out step. The flags are only ever set to
 * true here, never cleared.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class CarouselStateUpdater implements Runnable
{
    
    final MainMapController mainView;
    
    CarouselStateUpdater( MainMapController mainMapController )
    {
        mainView = mainMapController;
    }

    @Override
    public void run( )
    {
        if ( mainView.tileMapView.isAutoTrackingEnabled( ) )
        {
            mainView.layerStates[ 0 ] = true;
        }
        if ( mainView.tileMapView.isSatelliteEnabled( ) )
        {
            mainView.layerStates[ 1 ] = true;
        }
        mainView.runWhenLaidOut( );
    }

}
