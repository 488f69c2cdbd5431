/*
 * On each run it checks the renderer's TransitionController and advances the transition only when
 * a nav state exists and is in TRANSITION_WAIT_ON_DRAW_FRAME; otherwise it does nothing.
 */
package com.jalnetec.ui.nav.android.camera.control;

/**
 * Posted after each drawn frame: a transition that waits for the first frame of the new render
 * mode goes on.
 */
class FrameReadyTask implements Runnable {
	final NavGlRenderer glRenderer;

	FrameReadyTask(NavGlRenderer glRenderer) {
		this.glRenderer = glRenderer;
	}

	@Override
	public void run() {
		TransitionController controller = glRenderer.renderer;
		if (controller.navState != null
				&& controller.navState.getTransitionState() == TransitionState.TRANSITION_WAIT_ON_DRAW_FRAME) {
			controller.advanceTransition();
		}
	}
}
