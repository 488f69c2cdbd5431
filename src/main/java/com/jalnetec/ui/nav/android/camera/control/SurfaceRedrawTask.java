package com.jalnetec.ui.nav.android.camera.control;

/**
 * Posts one redraw of the route renderer.
 */
class SurfaceRedrawTask implements Runnable {
	final RouteRenderer renderer;
	
	SurfaceRedrawTask(RouteRenderer renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public void run() {
		renderer.redraw();
	}
}
