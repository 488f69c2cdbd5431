package com.jalnetec.ui.nav.android.camera;

/**
 * Perspective type to render the map.
 */

public enum Perspective {
	/**
	 * 2D always uses the vector 2D camera and turns day/night off.
	 */
	PERSPECTIVE_2D,
	PERSPECTIVE_3D
}
