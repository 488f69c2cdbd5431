/*
 * Maps the mode-listener callbacks onto the map's zoom controls. The label and traffic callbacks
 * enable or disable the zoom-in and zoom-out buttons. The scroll-lock callback counts an update
 * and marks user interaction, and the bubbles callback zooms in on true or out on false. After a
 * zoom it posts message 6 to the controller's handler and syncs the zoom slider.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.ui.tilemap.android.ModeListener;

class ZoomControlListener implements ModeListener
{
    
    final MainMapController mainView;
    
    ZoomControlListener( MainMapController mainMapController )
    {
        mainView = mainMapController;
    }

    @Override
    public void setLabelsVisible( boolean b )
    {
        mainView.zoomInButton.setEnabled( b );
        mainView.zoomInButton.setPressed( false );   
    }

    @Override
    public void setScrollLocked( boolean b )
    {       
        // lastUpdateTime is increased by one as a counter, not set to a clock value.
        mainView.lastUpdateTime++;
        mainView.userInteracted = true;
    }
 
    @Override
    public void setTrafficVisible( boolean b )
    {        
        mainView.zoomOutButton.setEnabled( b );
        mainView.zoomOutButton.setPressed( false );
    }
    
    @Override
    public void setBubblesVisible( boolean b )
    {
        mainView.lastUpdateTime++;
        if(b) {
            mainView.tileMapView.getRenderer().zoomIn();
        }
        else {
            mainView.tileMapView.getRenderer().zoomOut();
        }
        mainView.userInteracted = true;
        Logger.info(this, " zoom level" + mainView.tileMapView.getRenderer().getZoomLevel());
        mainView.handler.sendEmptyMessage(6);
        mainView.tileMapView.getZoomController().setZoomProgress(mainView.tileMapView.getRenderer().getZoomLevel());
    }
}
