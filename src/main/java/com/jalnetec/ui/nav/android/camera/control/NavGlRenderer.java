package com.jalnetec.ui.nav.android.camera.control;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.ui.nav.android.Renderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL callbacks that forward drawing and surface changes to the route renderer's map renderer.
 */
class NavGlRenderer implements Renderer {
	final TransitionController renderer;
	
	NavGlRenderer(TransitionController renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		if (renderer.navState.isMapVisible()) {
			// Frames are counted only while the map is shown, so hidden frames do not raise the
			// rate.
			renderer.navState.tickFrame();
			renderer.mapRenderer.refresh();
		} else {
			// Map hidden: only clear the surface with the day or night background color.
			float[] color;
			if (UiEngine.getInstance().getDeviceMonitorEngine().isNightMode())
				color = TransitionController.nightClearColor;
			else
				color = TransitionController.dayClearColor;
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			gl.glClearColor(color[0], color[1], color[2], 1.0F);
		}
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		renderer.mapRenderer.setViewSize(width, height);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// From here the navigator's renderer is up (CameraModel.isActive()).
		if (renderer.navState != null)
			renderer.navState.setStarted(true);
	}
	
	/**
	 * A new context follows at once and onSurfaceChanged runs again; nothing is kept from the
	 * lost one.
	 */
	@Override
	public void onSurfaceLost(GL10 gl) {
	}

	@Override
	public void onSurfaceReleased(GL10 gl) {
		if (renderer.navState != null)
			renderer.navState.setStarted(false);
		renderer.mapRenderer.destroy();
	}
	
	@Override
	public void onFrameDrawn(GL10 gl) {
		// Runs the follow-up work on the handler's thread instead of the GL thread.
		renderer.handler.post(new FrameReadyTask(this));
	}
}
