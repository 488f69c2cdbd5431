package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;

class GLNavigatorModeListener implements StateListener {
	final GLNavigatorScreen screen; 
	
	GLNavigatorModeListener(GLNavigatorScreen screen) {
		this.screen = screen; 
	}
	
	@Override
	public void onShow() {
		
		// Showing the screen dispatches the request with flag 1; hiding sends the same request
		// with flag 0, so the two calls pair up.
		screen.activity.getNavController().dispatch(ManeuverRequest.startForward((byte) 1, (short) 11, screen.activity));  
	}
	
	@Override
	public void onHide() {
		
		// Must stay paired with onShow, differing only in the flag value.
		screen.activity.getNavController().dispatch(ManeuverRequest.startForward((byte) 0, (short) 11, screen.activity));
	}

}
