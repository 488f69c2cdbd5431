/*
 * Receives the frame and finish messages of the running CameraAnimation. While the host is in tilt
 * mode every message is dropped. Message code 987 notifies the listener and turns compass mode
 * off, and any other message has its float array pushed to the enhanced slot, after which the view
 * resumes.
 */
package com.jalnetec.ui.nav.android.camera.control;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
		
	final NavCameraController controller;
	
	RefreshHandler(NavCameraController controller) {
		super();
		this.controller = controller;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// if tilt-mode is on, ignore.
			if (controller.host.isTiltMode()) {
				return;
			} else {
				if (msg.what == 987) { // animation finished
					if (controller.listener != null)
						controller.listener.onTransitionChanged(controller.previousZoom, controller.host.getZoomLevel());
					controller.host.setCompassMode(false);
				} else { // animation update
					// An update message must carry a float[] in obj, or this cast throws
					// ClassCastException.
					float[] params = (float[]) msg.obj;
					controller.renderer.setEnhancedParams(params);
					controller.camera.resume();
				}
			}
		}
	};
