/*
 * Turns messages from the GL surface into transition progress: a message moves the controller from
 * PENDING to SCREENSHOT and runs that step; messages in any other state are ignored.
 */
package com.jalnetec.ui.nav.android.camera.control;

import android.os.Handler;
import android.os.Message;

/**
 * Moves a pending transition into its screenshot phase when a message
 * arrives.
 * 
 * 
 * 
 */
class TransitionHandler extends Handler {
	final TransitionController controller;

	TransitionHandler(TransitionController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if (controller.navState != null
				&& controller.navState.getTransitionState() == TransitionState.TRANSITION_PENDING) {
			controller.navState.setTransitionState(TransitionState.TRANSITION_SCREENSHOT);
			controller.advanceTransition();
		}
	}
}
