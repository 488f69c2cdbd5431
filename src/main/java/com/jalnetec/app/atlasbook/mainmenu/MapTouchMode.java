/*
 * Touch mode for the map. Each touch is converted from screen to map coordinates and the renderer
 * recenters on that point. A selection switches the controller to passive mode and starts
 * follow-me with the selected id. Pause, resume and reset do nothing.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.ui.tilemap.android.GeoPoint;
import com.jalnetec.ui.tilemap.android.TileMapView;

/**
 * @see {@link MapInteractionMode}.
 */
public class MapTouchMode extends MapInteractionMode {
   
    private MainMapController controller;
    
    private TileMapView mapView;
    
    public MapTouchMode(TileMapView mapView, MainMapController controller) {
        this.mapView = mapView;
        this.controller = controller;
    }    
    
    @Override
    public int getMode() {
        return MODE_TOUCH;
    }
    
    @Override
    public void onPause() {                
    }

    @Override
    public void onResume(BaseActivity activity) {
    }

    @Override
    public void onSelect(int id) {
        // The mode is switched before follow-me starts, so the controller is already passive when
        // the process begins.
        controller.setMode(MODE_PASSIVE);
        controller.startFollowMeProcess(id);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Uses the first pointer's position, so for a move gesture the map recenters on each
        // reported point.
        final GeoPoint gp = mapView.getProjection().screenToGeo(event.getX(), event.getY());
        mapView.getRenderer().centerOnPoint(gp);
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }

    @Override
    public void reset() {
        
    }


    
}
