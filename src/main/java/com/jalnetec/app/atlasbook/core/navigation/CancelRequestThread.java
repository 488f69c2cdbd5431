/*
 * Cancels the outer handler's pending navigation request on its own thread while holding
 * `outer.lock`, choosing the cancel call from the route index and then clearing
 * `outer.cancelThread`.
 */
package com.jalnetec.app.atlasbook.core.navigation;

class CancelRequestThread extends Thread {
	CancelRequestThread(RouteRequestHandler outer, String name) {
		super(name);
		this.outer = outer;
	}

	public void run() {
		synchronized (outer.lock) {
			// Route index 8 is `NavManager.STATE_8`, set when a change-route-options request is
			// sent, so that request needs its own cancel call; every other index uses the generic
			// `cancelRequest`.
			if (outer.settings.getRouteIndex() == 8) {
				outer.getController().getController().getNavController().cancelChangeRouteOptions();
			} else
				outer.getController().getController().getNavController().cancelRequest();

			// Cleared inside the same lock so the outer handler can tell the cancel has finished
			// and start another.
			outer.cancelThread = null;
		}
	}

	final RouteRequestHandler outer;
}
