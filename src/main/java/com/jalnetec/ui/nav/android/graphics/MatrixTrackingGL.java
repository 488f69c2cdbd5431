package com.jalnetec.ui.nav.android.graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL that keeps track of the matrices loaded into it, so they can be loaded and read back.
 */
interface MatrixTrackingGL extends GL10 {
	/**
	 * Replaces the current matrix of the current matrix mode with the 4x4 matrix at offset.
	 */
	void loadMatrix(float[] matrix, int offset);
}
