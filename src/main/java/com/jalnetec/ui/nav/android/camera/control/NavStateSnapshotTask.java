/*
 * Reads the renderer's nav state, camera model, view controller and trip through the fields of the
 * given NavGlRenderer when run.
 */
package com.jalnetec.ui.nav.android.camera.control;

/**
 * Copies the current nav state, reinitialises the views and rebinds the
 * trip.
 * 
 * 
 * 
 */
class NavStateSnapshotTask implements Runnable {
	final NavGlRenderer glRenderer;

	NavStateSnapshotTask(NavGlRenderer glRenderer) {
		this.glRenderer = glRenderer;
	}

	@Override
	public void run() {
		// The copy is taken before zoomOut and initViews, so the camera model gets back the values
		// it held before those calls.
		NavState snapshotState = new NavState();
		snapshotState.copyFrom(glRenderer.renderer.navState);

		glRenderer.renderer.navViewController.zoomOut();
		glRenderer.renderer.navViewController.initViews();
		glRenderer.renderer.navViewController.getCameraModel().copyFrom(
				snapshotState);
		glRenderer.renderer.navViewController
				.bindTrip(glRenderer.renderer.trip);
	}
}
