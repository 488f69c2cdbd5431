/*
 * Runnable that applies the route option changes and then finishes the route options activity.
 */
package com.jalnetec.app.atlasbook.navigation;

class RouteOptionSaveRunnable implements Runnable {

	final RouteOptionActivity activity;

	RouteOptionSaveRunnable(RouteOptionActivity parent) {
		activity= parent;
	}

	@Override
	public void run() {
		activity.applyAndFinish();
		activity.finish();
	}

}
