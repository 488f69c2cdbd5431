package com.jalnetec.ui.nav.android.camera;

/** 
 * Listener for camera events.
 */

public interface CameraListener {
	
    // Sent when a zoom animation starts.
    public void onZoomChanged(ZoomLevel oldLevel, ZoomLevel newLevel);
    
    // Sent when a zoom animation has finished.
    public void onTransitionChanged(ZoomLevel fromLevel, ZoomLevel toLevel);
}
