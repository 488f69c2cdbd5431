package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.ui.nav.android.camera.CameraRouteListener;
import com.jalnetec.ui.nav.android.camera.MapRenderType;

// listener of map render type changes
class GLNavigatorStatusListener implements CameraRouteListener {
	final GLNavigatorScreen screen; 
		
	GLNavigatorStatusListener(GLNavigatorScreen screen) {
		this.screen = screen; 
	}	
	
	/**
	 * Any render type change refreshes the map view, whatever the old and new types are.
	 */
	@Override
	public void onRenderTypeChanged(MapRenderType oldType, MapRenderType newType) {
		// update GL view on render type change
		screen.activity.refreshMapView(true);	
	}	
	
	/**
	 * Route changes are ignored here; only render type changes matter to this listener.
	 */
	@Override
	public void onRouteChanged() {
		
	}
	
}
