/*
 * Runnable that calls advanceTransition on the TransitionController it holds each time it runs.
 */
package com.jalnetec.ui.nav.android.camera.control;

class ScheduledRedrawTask implements Runnable {
	final TransitionController renderer;
	
	ScheduledRedrawTask(TransitionController renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public void run() {
		renderer.advanceTransition();
	}
}
