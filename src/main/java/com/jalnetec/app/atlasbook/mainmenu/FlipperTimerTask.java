/*
 * Timer task that posts each tick to the carousel activity's UI thread, since the flipper's views
 * may only be changed there.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import java.util.TimerTask;

class FlipperTimerTask extends TimerTask {
	
	final MainViewCarousel owner;
	
	FlipperTimerTask(MainViewCarousel p) {
	    owner = p;
	}

	
	public void run() {
		owner.activity.runOnUiThread(new FlipperAnimationRunnable(this));
	}
}
