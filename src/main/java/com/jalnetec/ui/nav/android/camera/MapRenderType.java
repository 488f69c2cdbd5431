package com.jalnetec.ui.nav.android.camera;

/**
 * Identify different map renderer usage 
 */

public enum MapRenderType {
	/**
	 * Renderer in use; MJO and ECM both drive the enhanced parameter set.
	 */
	VECTOR,
	MJO,
	ECM
}
