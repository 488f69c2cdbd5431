/*
 * Camera listener that passes each new zoom level from the GL map to the nav handler as its
 * primary zoom; the old level is not used.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.ui.nav.android.camera.CameraListener;
import com.jalnetec.ui.nav.android.camera.ZoomLevel;

// listener of zoom level changes
class GLNavigatorMapListener implements CameraListener {
	final GLNavigatorScreen screen; 
	
	GLNavigatorMapListener(GLNavigatorScreen screen) {
		this.screen = screen; 
	}
	
	@Override
	public void onZoomChanged(ZoomLevel oldZoom, ZoomLevel newZoom) {
		// sync also MapController zoom level
		this.screen.activity.getNavHandler().setPrimaryZoom(newZoom);
	}

	/**
	 * Transition changes are ignored, so only settled zoom changes reach the handler.
	 */
	@Override
	public void onTransitionChanged(ZoomLevel oldZoom, ZoomLevel newZoom) {
		
	}	
	
}
