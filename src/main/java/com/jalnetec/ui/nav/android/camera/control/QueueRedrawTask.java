/*
 * Runnable that calls advanceTransition on the TransitionController passed to its constructor.
 */
package com.jalnetec.ui.nav.android.camera.control;

class QueueRedrawTask implements Runnable {
	final TransitionController renderer;
	
	QueueRedrawTask(TransitionController renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public void run() {
		renderer.advanceTransition();
	}
}
