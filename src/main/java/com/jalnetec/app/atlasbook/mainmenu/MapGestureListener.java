/*
 * Turns map touch events into controller state. A touch start disables the locate-me button and
 * resets the pending-touch flag and the map mode. A long touch closes the menu in mode 1 and
 * resets the same state. Failures are stored and posted to the controller's handler as message 11.
 * A tap goes to the map mode and, if the zoom is below the engine's minimum, zooms in once.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Message;
import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.NBException;
import com.jalnetec.ui.tilemap.android.TouchHandler;

class MapGestureListener implements TouchHandler
{
    final MainMapController mainView;
    
    MapGestureListener( MainMapController mainMapController )
    {
        mainView = mainMapController;
    }
    
    @Override
    public void onStart( )
    {
        mainView.locateMeButton.setEnabled( false );
        mainView.touchPending = false;
        mainView.mapMode.reset( );
    }
    
    @Override
    public void onFailure( int action, NBException nbe )
    {
        mainView.lastError = nbe;
        // The message carries the stored exception, so the handler side can report it.
        mainView.handler.sendMessage( Message.obtain(mainView.handler, 11, mainView.lastError ) );
    }
    
    @Override
    public void onLongTouch( MotionEvent motionevent )
    {
        if ( mainView.mapMode.getMode( ) == 1 )
        {
            mainView.menuVisible = false;

        }
        mainView.touchPending = false;
        mainView.mapMode.reset( );
    }
    
    @Override
    public boolean onTap( MotionEvent event )
    {
    	mainView.mapMode.onTouch( event );
        int minZoomLevel = UiEngine.getInstance().getE2Helper().getMinZoomLevel();
        // Each tap below the minimum zoom runs one zoomIn, then the laid-out step, then syncs the
        // zoom slider to the renderer's new level.
        if(mainView.tileMapView.getRenderer().getZoomLevel()  < minZoomLevel) {
        	mainView.tileMapView.getRenderer().zoomIn();
            mainView.runWhenLaidOut();
            mainView.tileMapView.getZoomController().setZoomProgress(mainView.tileMapView.getRenderer().getZoomLevel());
        }
        mainView.userInteracted = true;
        // Always returns true, so every tap counts as handled.
        return true;
    }
    
    @Override
    public void onEnd( )
    {
    }
}
