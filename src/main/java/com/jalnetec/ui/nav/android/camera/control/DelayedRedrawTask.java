package com.jalnetec.ui.nav.android.camera.control;

/**
 * Posts one redraw of the route renderer.
 */
class DelayedRedrawTask implements Runnable {
	final RouteRenderer renderer;
	
	DelayedRedrawTask(RouteRenderer renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public void run() {
		renderer.redraw();
	}
}
