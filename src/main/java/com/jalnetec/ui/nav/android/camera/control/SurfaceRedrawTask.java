/*
 * Runnable that calls advanceTransition on the TransitionController it was constructed with.
 */
package com.jalnetec.ui.nav.android.camera.control;

class SurfaceRedrawTask implements Runnable {
	final TransitionController renderer;
	
	SurfaceRedrawTask(TransitionController renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public void run() {
		renderer.advanceTransition();
	}
}
