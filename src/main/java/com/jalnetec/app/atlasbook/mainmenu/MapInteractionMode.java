package com.jalnetec.app.atlasbook.mainmenu;

import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;

/**
 * Defines the interface for the main map view modes.
 */
public abstract class MapInteractionMode {

    /**
     * Touch mode forwards map touches; passive mode follows location and ignores touches.
     */
    public static final int MODE_TOUCH = 0;    
    public static final int MODE_PASSIVE = 1;
    
	/**
	 * Gets the current mode.
	 * @return the mode
	 */
	public abstract int getMode(); 
	
	/**
	 * Provides a trigger for handling a selection event.
	 * @param id an index representing an action or selection.
	 */
	public abstract void onSelect(int id);	
	
	/**
	 * Perform tasks related to the mode switching to this state.
	 * @param activity the parent {@link BaseActivity}.
	 */
	public abstract void onResume(BaseActivity activity);
	
	/**
	 * Perform action related to a 
	 * touch event on the main map view. 
	 * @param event a {@link MotionEvent} describing the touch.
	 * @return true if the mode wishes to consume the 
	 * event otherwise false.  
	 */
	public abstract boolean onTouch(MotionEvent event);	
	
	/**
	 * Perform action related to
	 * mode switching out of this state.
	 */
	public abstract void onPause();
	
	/**
	 * Perform any tasks necessary to restore
	 * this mode to its original state.
	 */
	public abstract void reset();	
	
	
}
