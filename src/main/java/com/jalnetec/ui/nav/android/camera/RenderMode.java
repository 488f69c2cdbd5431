package com.jalnetec.ui.nav.android.camera;

/**
 * Identify different map renderer usage 
 */

public enum RenderMode {
	/**
	 * Rendering mode reported by the camera model.
	 */
	VECTOR, 
	ENHANCED_3D
}
