package com.jalnetec.ui.nav.android.camera;

/**
 * Zoom levels of the navigation camera.
 */

public enum ZoomLevel {
	/**
	 * Toggle order runs MAX, MIDDLE, MIN.
	 */
	MAX, 
	MIDDLE,
	MIN;
}
