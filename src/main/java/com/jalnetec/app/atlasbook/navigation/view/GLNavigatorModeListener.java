/*
 * Turns header state steps into maneuver requests: onNext and onPrevious both send startForward
 * with the same second argument and differ only in the byte, 1 versus 0.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;

class GLNavigatorModeListener implements StateListener {
	final GLNavigatorScreen screen; 
	
	GLNavigatorModeListener(GLNavigatorScreen screen) {
		this.screen = screen; 
	}
	
	@Override
	public void onNext() {
		
		screen.activity.getNavScreen().handleAction(ManeuverRequest.startForward((byte) 1, (short) 11, screen.activity));  
	}
	
	@Override
	public void onPrevious() {
		
		screen.activity.getNavScreen().handleAction(ManeuverRequest.startForward((byte) 0, (short) 11, screen.activity));
	}

}
