/*
 * Keeps a model-view and a projection 4x4 matrix and loads them into GL; apply loads the
 * projection first, leaving GL_MODELVIEW as the current mode.
 */
package com.jalnetec.ui.nav.android.graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Wrapper around Model View / Projection matrices
 */
class MatrixState {
	public float[] modelView;
	public float[] projection;

	public MatrixState() {
		modelView = new float[4 * 4];
		projection = new float[4 * 4];		
	}

	private void loadMatrix(GL10 gl, int type, float[] matrix) {
		// Throws ClassCastException unless gl is a MatrixTrackingGL.
		MatrixTrackingGL gl2 = (MatrixTrackingGL)gl;
		gl2.glMatrixMode(type);
		gl2.loadMatrix(matrix, 0);
	}

	public void apply(GL10 gl) {
		applyProjection(gl);
		applyModelView(gl);
	}

	public void applyModelView(GL10 gl) {
		loadMatrix(gl, GL10.GL_MODELVIEW, modelView);
	}

	public void applyProjection(GL10 gl) {
		loadMatrix(gl, GL10.GL_PROJECTION, projection);
	}

}
