/*
 * Runnable that calls advanceTransition on the TransitionController it was built with.
 */
package com.jalnetec.ui.nav.android.camera.control;

class DelayedRedrawTask implements Runnable {
	final TransitionController renderer;
	
	DelayedRedrawTask(TransitionController renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public void run() {
		renderer.advanceTransition();
	}
}
