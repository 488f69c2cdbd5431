/*
 * Callback for route changes and for switches between map render types.
 */
package com.jalnetec.ui.nav.android.camera;

public interface CameraRouteListener {

	public void onRouteChanged();
	
	public void onRenderTypeChanged(MapRenderType oldType, MapRenderType newType);
}
