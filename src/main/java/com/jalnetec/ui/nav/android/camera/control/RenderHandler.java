/*
 * Receives messages from the map renderer and dispatches on arg2: codes 0 and 1 enter and leave
 * minimum zoom on the camera helper, codes 2 to 5 go to the transition controller, and any other
 * code is logged as an error.
 */
package com.jalnetec.ui.nav.android.camera.control;

import android.os.Message;

import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nbgm.NbgmHandler;

class RenderHandler extends NbgmHandler {
	final NavViewController owner;
	
	RenderHandler(NavViewController owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.arg2) {
		default:
			DebugLog.Logger.error("NVC", "wrong case in NBGMMessageReciever: " + message.arg2);
			break;

		// The helper fields can still be null here, because initViews hands this handler to the
		// renderer before it builds them.
		case 0:
			if (this.owner.renderHelper != null)
				this.owner.renderHelper.enterMinZoom();
			break;

		case 1:
			if (this.owner.renderHelper != null)
				this.owner.renderHelper.exitMinZoom();
			break;

		case 2:
			if (this.owner.routeRenderer != null)
				this.owner.routeRenderer.lockEnhancedMap();
			break;

		case 3:
			if (this.owner.routeRenderer != null)
				this.owner.routeRenderer.enableSound();
			break;

		case 4:
			if (this.owner.routeRenderer != null)
				this.owner.routeRenderer.resumeIfStandard();
			break;

		case 5:
			if (this.owner.routeRenderer != null)
				this.owner.routeRenderer.markRouteLoaded();
			break;
		}
	}
}
