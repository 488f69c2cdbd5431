/*
 * Makes the same sendCommand7012 call as the recenter listener, but only while the nav layer's
 * camera is not in tracking mode; otherwise the click does nothing.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;

class GLNavigatorToggleListener implements View.OnClickListener {
	final GLNavigatorScreen screen;
	
	GLNavigatorToggleListener (GLNavigatorScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
		if (screen.activity.getNavScreen().createNavLayer().getCameraModel().isTrackingMode() == false) { 
			TripUtils.sendCommand7012(screen.activity, -1);
		}
		
	}
}
