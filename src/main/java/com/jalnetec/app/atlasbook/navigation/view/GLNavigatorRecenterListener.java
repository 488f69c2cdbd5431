/*
 * On every click, calls TripUtils.sendCommand7012 for the screen's activity with -1, whichever
 * view was clicked.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;

class GLNavigatorRecenterListener implements View.OnClickListener {
	final GLNavigatorScreen screen; 
	
	GLNavigatorRecenterListener(GLNavigatorScreen screen) {
		this.screen = screen; 
	}
	
	@Override
	public void onClick(View v) {
		TripUtils.sendCommand7012(screen.activity, -1);
	}
}
