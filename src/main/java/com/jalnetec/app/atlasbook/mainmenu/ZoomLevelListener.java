/*
 * Logs each zoom level change from the tile map and posts empty message 6 to the controller's
 * handler, the same message the zoom control listener sends after a zoom.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.log.Logger;

class ZoomLevelListener implements com.jalnetec.ui.tilemap.android.ZoomLevelListener
{

    final MainMapController mainView;
    
    ZoomLevelListener( MainMapController mainMapController )
    {
        mainView = mainMapController;
    }
    
    @Override
    public void onLevelChanged( int level )
    {
        Logger.info(this, " zoom level" + level);
        mainView.handler.sendEmptyMessage(6);
    }
}
