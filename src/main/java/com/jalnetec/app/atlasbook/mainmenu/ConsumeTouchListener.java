/*
 * Carousel touch listener whose true return stops the view's own onTouchEvent from ever handling a
 * touch.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	
	final MainViewCarousel owner;
	
	ConsumeTouchListener(MainViewCarousel p) {
	    owner = p;
	}

	//Consumes every touch event.
	
	public boolean onTouch(View view, MotionEvent motionevent) {
		return true;
	}
	

}
