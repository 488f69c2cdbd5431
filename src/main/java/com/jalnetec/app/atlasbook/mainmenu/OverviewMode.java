/*
 * Passive map mode. Resuming starts follow-me with id 1, and pausing turns follow-me off with
 * false. A selection or reset switches the controller back to touch mode and turns follow-me off
 * with true. Touches are never consumed.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.util.log.Logger;

/**
 * 
 * @see {@link MapInteractionMode}.
 */
public class OverviewMode extends MapInteractionMode {

   
    private MainMapController controller;
    

    public OverviewMode(MainMapController controller) {
        this.controller = controller;
    }    
    
    @Override
    public int getMode() {
        return MODE_PASSIVE;
    }
    
    @Override
    public void onPause() {        
        controller.setFollowMeOff(false);        
    }

    @Override
    public void onResume(BaseActivity activity) {
        Logger.i(this, "[onResume]activity:"+activity);
        controller.startFollowMeProcess(1);
    }

    @Override
    public void onSelect(int id) {
        controller.setMode(MODE_TOUCH);
        controller.setFollowMeOff(true);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    @Override
    public void reset() {
        // Reset goes through onSelect, so it always ends in touch mode; onSelect ignores the id 0.
        onSelect(0);
    }

  
    
}
