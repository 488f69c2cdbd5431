/*
 * Carousel touch listener that lets every touch through, so the view's own onTouchEvent still
 * handles it, as opposed to ConsumeTouchListener.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {
	
	final MainViewCarousel owner;
	
	PassThroughTouchListener(MainViewCarousel p) {
	    owner = p;
	    
	}

	/**
	 * Does not consume the touch event.
	 */

	public boolean onTouch(View view, MotionEvent motionevent) {
			return false;
	}
	

	
	
}
