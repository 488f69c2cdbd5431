/*
 * Connects the navigation view to the map renderer. It builds the renderer, the GL surface view, a
 * NavState and two helpers, NavCameraController and TransitionController, then passes trip,
 * position, zoom and camera calls on to them and asks for a redraw through resume. The constructor
 * creates the RenderHandler first, because initViews hands it to the renderer. zoomOut tears the
 * views and renderer down, and setCameraModel rebuilds them with initViews before copying the
 * given model into the new NavState.
 */
package com.jalnetec.ui.nav.android.camera.control;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jalnetec.app.atlasbook.config.MapEntry;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nbgm.NavMapRenderer;
import com.jalnetec.ui.nav.android.NavView;
import com.jalnetec.ui.nav.android.NavglesSurfaceView;
import com.jalnetec.ui.nav.android.camera.CameraCallback;
import com.jalnetec.ui.nav.android.camera.CameraConfig;
import com.jalnetec.ui.nav.android.camera.CameraController;
import com.jalnetec.ui.nav.android.camera.CameraListener;
import com.jalnetec.ui.nav.android.camera.CameraModel;
import com.jalnetec.ui.nav.android.camera.CameraRouteListener;
import com.jalnetec.ui.nav.android.camera.Perspective;
import com.jalnetec.ui.nav.android.camera.RenderMode;
import com.jalnetec.ui.nav.android.camera.ViewMode;
import com.jalnetec.ui.nav.android.camera.ZoomLevel;
import com.alvedor.DROIDRAZR.R;

import java.util.Vector;

public class NavViewController extends CameraController {
	protected static final String LOG_TAG = "NVC";
	
	protected NavMapRenderer nbgmRenderer;
	protected NavView navView;
	protected CameraConfig viewConfig;
	protected NavglesSurfaceView glSurface;
	protected FrameLayout glParent;
	protected NavCameraController renderHelper;
	protected TransitionController routeRenderer;
	protected NavState navState;
	protected RenderHandler messageHandler;
	
	public NavViewController(NavView navView, CameraConfig config) {
		super(navView, config);
		this.navView = navView;
		this.viewConfig = config;
		
		// Must exist before initViews runs, because initViews passes it to
		// NavMapRenderer.initialize.
		this.messageHandler = new RenderHandler(this);
		initViews();
	}
	
	CameraConfig getViewConfig() {
		return this.viewConfig;
	}
	
	boolean isLandscape() {
		return this.navView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * Requests a GL render only while the model says the map is visible; after pause this does
	 * nothing until stop runs.
	 */
	@Override
	public void resume() {
		if (this.getCameraModel().isMapVisible())
			this.glSurface.requestRender();
	}
	
	/**
	 * Hides the map in the model rather than the view, so NavGlRenderer falls back to clearing the
	 * surface with the day or night color.
	 */
	@Override
	public void pause() {
		this.getCameraModel().setMapVisible(false);
	}
	
	/**
	 * start hides the GL container and reset shows it again; neither changes the model's map
	 * visibility.
	 */
	@Override
	public void start() {
		if (this.glParent != null)
			this.glParent.setVisibility(View.GONE);
	}
	
	@Override
	public void stop() {
		this.getCameraModel().setMapVisible(true);
	}
	
	void resetRenderer() {
		if (this.renderHelper != null)
			this.renderHelper.updateCamera();
	}
	
	@Override
	public void reset() {
		if (this.glParent != null)
			this.glParent.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void updatePosition(IUpdatePosition position) {
		if (this.nbgmRenderer != null) {
			this.nbgmRenderer.updatePosition(position);
			resume();
		}
	}
	
	@Override
	public void setTripZoom(ITrip trip, float zoomScale) {
		// The zoom reaches the renderer only when it changes by more than the configured
		// threshold: with a threshold of 0.05 and a stored scale of 1.0, a new scale of 1.03 is
		// ignored while 1.1 is stored and applied.
		if (Math.abs(zoomScale - this.navState.getZoomScale()) > this.viewConfig.getZoomScaleThreshold()) {
			this.navState.setZoomScale(zoomScale);
			this.nbgmRenderer.setZoom(zoomScale);
		}
		// A redraw is requested only when the trip has a navigation state that is not in its
		// initial route match.
		if (trip != null && trip.getNavigationState() != null && !trip.getNavigationState().isInitialRouteMatch()) {
			resume();
		}
	}
	
	@Override
	public void setTripPosition(ITrip trip, IUpdatePosition position) {
		if (this.nbgmRenderer != null) {
			this.renderHelper.onTripStateChanged(trip);
			// When the transition controller reports a render switch, this position is not passed
			// to the renderer and no redraw is requested.
			if (this.routeRenderer.updateTripAndRender(trip, position)) {
				DebugLog.Logger.info("NVC", "switching render");
			} else {
				// ECM is enabled only when TripUtils reports vehicle type 0.
				this.nbgmRenderer.setEcmEnabled(TripUtils.getVehicleType2(trip) == 0);
				this.nbgmRenderer.updateTripPosition(trip, position);
				resume();
			}
		}
	}
	
	/**
	 * Marks the model as following, resumes the GL surface and stops any running transition;
	 * onDetach undoes the first two.
	 */
	@Override
	public void onAttach() {
		if (this.navState != null)
			this.navState.setFollowing(true);
		if (this.glSurface != null)
			this.glSurface.onResume();
		if (this.routeRenderer != null)
			this.routeRenderer.stopTransition();
	}
	
	@Override
	public void onDetach() {
		if (this.navState != null)
			this.navState.setFollowing(false);
		if (this.glSurface != null)
			this.glSurface.onPause();
	}
	
	/**
	 * Unlike setTrip, this applies any render type saved by unbindTrip or setTripPositionMode to
	 * the trip, then clears it before the camera state is refreshed.
	 */
	@Override
	public void bindTrip(ITrip trip) {
		this.navState.setNavigationScreen(ViewMode.NAVIGATION_MAIN);
		this.navState.setPerspective(Perspective.PERSPECTIVE_3D);
		
		this.renderHelper.onTripStateChanged(trip);
		this.renderHelper.updateCamera();
		this.routeRenderer.setTrip(trip, null);
		if (this.navState.getPendingRenderType() != null) {
			this.routeRenderer.setRenderModeForTrip(this.navState.getPendingRenderType(), trip);
			this.navState.setPendingRenderType((RenderMode)null);
		}
		this.routeRenderer.refreshCameraState();
		
		resume();
	}
	
	@Override
	public void setTrip(ITrip trip) {
		this.navState.setNavigationScreen(ViewMode.NAVIGATION_MAIN);
		this.navState.setPerspective(Perspective.PERSPECTIVE_3D);
		
		this.renderHelper.onTripStateChanged(trip);
		this.renderHelper.updateCamera();
		this.routeRenderer.setTrip(trip, null);
		this.routeRenderer.refreshCameraState();
		
		resume();
	}
	
	@Override
	public void unbindTrip(ITrip trip) {
		// Saves the current render mode only when nothing is pending, so the first saved value
		// wins: unbinding in VECTOR and then entering look-ahead in another mode still lets
		// bindTrip restore VECTOR.
		if (this.navState.getPendingRenderType() == null)
			this.navState.setPendingRenderType(this.navState.getRenderMode());
		this.navState.setNavigationScreen(ViewMode.NAVIGATION_MAIN);
		this.navState.setPerspective(Perspective.PERSPECTIVE_2D);
		
		this.renderHelper.onTripStateChanged(trip);
		this.renderHelper.updateCamera();
		this.routeRenderer.setTrip(trip, null);
		this.routeRenderer.refreshCameraState();
		
		resume();
	}
	
	/**
	 * Updates the helpers for the trip but, unlike the other trip calls, keeps the current
	 * perspective and requests no redraw.
	 */
	@Override
	public void pauseForTrip(ITrip trip) {
		this.navState.setNavigationScreen(ViewMode.NAVIGATION_MAIN);
		this.renderHelper.onTripStateChanged(trip);
		this.renderHelper.updateCamera();
		this.routeRenderer.setTrip(trip, null);
		this.routeRenderer.refreshCameraState();
	}
	
	@Override
	public void setTripPositionMode(ITrip trip, IUpdatePosition position, int maneuverIndex) {
		if (this.navState.getPendingRenderType() == null)
			this.navState.setPendingRenderType(this.navState.getRenderMode());
		// Look-ahead stores the maneuver index and passes the position on to
		// TransitionController.setTrip, where the other trip calls pass null.
		this.navState.setNavigationScreen(ViewMode.MANUEVER_LOOK_AHEAD);
		this.navState.setManeuverIndex(maneuverIndex);
		
		this.nbgmRenderer.setEcmEnabled(TripUtils.getVehicleType2(trip) == 0);
		this.renderHelper.onTripStateChanged(trip);
		this.renderHelper.updateCamera();
		this.routeRenderer.setTrip(trip, position);
		this.routeRenderer.refreshCameraState();
		
		resume();
	}
	
	@Override
	public void zoomIn() {
		if (this.renderHelper != null) {
			this.renderHelper.applyCameraSettings();
			this.renderHelper.updateCamera();
			resume();
		}
		// isLocked is true while a transition is running, so zooming in interrupts it.
		if (this.routeRenderer != null && this.navState.isLocked()) {
			this.routeRenderer.stopTransition();
		}
	}
	
	@Override
	public void zoomOut() {
		// Teardown removes the GL surface, cancels animation, resets the transition controller and
		// drops the map renderer; after that, calls guarded by a null renderer check do nothing
		// until initViews runs again.
		if (this.glParent != null)
			this.glParent.removeAllViews();
		if (this.renderHelper != null)
			this.renderHelper.cancelAnimation();
		if (this.routeRenderer != null)
			this.routeRenderer.reset();
		this.nbgmRenderer = null;
	}
	
	@Override
	public void cancelAnimation() {
		if (this.renderHelper != null)
			this.renderHelper.cancelAnimation();
	}
	
	@Override
	public void tiltUp() {
		if (this.renderHelper != null) {
			this.renderHelper.zoomIn();
		}
	}
	
	@Override
	public void tiltDown() {
		if (this.renderHelper != null) {
			this.renderHelper.toggleZoom();
		}
	}
	
	/**
	 * refresh and lockCamera differ only in autoCenter and the target mode: VECTOR with autoCenter
	 * off, ENHANCED_3D with it on.
	 */
	@Override
	public void refresh() {
		if (this.routeRenderer != null) {
			this.navState.setAutoCenter(false);
			this.routeRenderer.startTransition(RenderMode.VECTOR);
		}
	}
	
	@Override
	public void lockCamera() {
		if (this.routeRenderer != null) {
			this.navState.setAutoCenter(true);
			this.routeRenderer.startTransition(RenderMode.ENHANCED_3D);
		}
	}
	
	@Override
	public void unlockCamera() {
		this.nbgmRenderer.onPause();
	}
	
	@Override
	public void recenter() {
		this.routeRenderer.stopTransition();
	}
	
	@Override
	public float[] getMatrix() {
		return this.renderHelper.getCurrentMatrix();
	}
	
	@Override
	public void setMatrix(float[] matrix) {
		this.renderHelper.updateMatrix(matrix);
	}
	
	@Override
	public void setZoomLevel(ZoomLevel zoomLevel) {
		if (this.renderHelper != null)
			this.renderHelper.switchZoomLevel(zoomLevel);
	}
	
	@Override
	public void setCameraCallback(CameraCallback callback) {
		this.routeRenderer.setCameraCallback(callback);
	}
	
	@Override
	public void setCameraListener(CameraListener listener) {
		if (this.renderHelper != null)
			this.renderHelper.setListener(listener);
	}
	
	@Override
	public void setCameraModel(CameraModel model) {
		// Rebuilds everything, so the old NavState is replaced; the given model's fields are then
		// copied into the new one, and a null model leaves the defaults.
		zoomOut();
		initViews();
		if (this.navState != null && model != null)
			this.navState.copyFrom(model);
	}
	
	@Override
	public NavState getCameraModel() {
		return this.navState;
	}
	
	@Override
	public void flush() {
		this.renderHelper.updateCamera();
	}
	
	@Override
	public void setRouteListener(CameraRouteListener listener) {
		if (this.routeRenderer != null)
			this.routeRenderer.setRouteListener(listener);
	}
	
	@Override
	public void enableInput() {
		if (this.navState != null)
			this.navState.setRecentering(true);
	}
	
	@Override
	public void disableInput() {
		if (this.navState != null)
			this.navState.setRecentering(false);
	}
	
	// Converts the screen rectangles into coordinates relative to the nav view.
	@Override
	public void setRouteData(Vector rects) {
		Vector adjusted = new Vector();
		int[] location = new int[2];

		this.navView.getLocationOnScreen(location);

		// Example: with the view at screen position (0, 100), the rectangle (10, 150)-(60, 200)
		// becomes (10, 50)-(60, 100); null entries are skipped.
		for (int i = 0; i < rects.size(); i++) {
			Rect r = (Rect) rects.get(i);
			if (r != null) {
				// The offset is applied to a copy, so the caller's rectangles stay unchanged.
				Rect copy = new Rect(r);
				copy.offset(-location[0], -location[1]);
				adjusted.add(copy);
			}
		}
		if (this.nbgmRenderer != null)
			this.nbgmRenderer.setTiles(adjusted);
	}
	
	protected void initViews() {
		// Each call replaces the NavState with a fresh one; setCameraModel restores values
		// afterwards through copyFrom.
		this.navState = new NavState();
		this.nbgmRenderer = new NavMapRenderer();
		WindowManager windowManager = (WindowManager) this.navView.getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		this.nbgmRenderer.initialize(this.navView.getContext(), this.viewConfig.getStyleName(), this.viewConfig.getSkinName(), this.viewConfig.getDataManager(), this.messageHandler);
		this.nbgmRenderer.setViewSize(metrics.widthPixels, metrics.heightPixels);

		// Screen density derived from the diagonal in pixels and in inches.
		float d = (float)Math.sqrt(metrics.widthPixels * metrics.widthPixels + metrics.heightPixels * metrics.heightPixels);
		float x = metrics.widthPixels / metrics.xdpi;
		float y = metrics.heightPixels / metrics.ydpi;
		// Example: 1080 by 1920 pixels at 480 dpi gives a diagonal of about 2203 pixels over about
		// 4.59 inches, so density comes out at about 480.
		float density = d / (float)Math.sqrt(x * x + y * y);
		float scalePercent = UiEngine.getInstance().getE2Helper().loadDeviceScale(density);
		this.nbgmRenderer.setDpi(scalePercent);
		MapEntry data = UiEngine.getInstance().getE2Helper().getEntry(0);
		this.nbgmRenderer.setEnvLight(data);
		
		this.glSurface = new NavglesSurfaceView(this.navView.getContext());
		// The surface goes into the container with this id in the nav view's layout, so that view
		// must already be inflated.
		this.glParent = (FrameLayout) this.navView.findViewById(R.id.navview_content_gl_parent);
		this.glParent.addView(this.glSurface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		// The camera helper is built before the transition controller, which takes it as a
		// constructor argument.
		this.renderHelper = new NavCameraController(this);
		this.routeRenderer = new TransitionController(this, this.renderHelper);
		this.renderHelper.applyCameraSettings();
		this.routeRenderer.ensureRenderer();
	}
	
	NavMapRenderer getNbgmRenderer() {
		return this.nbgmRenderer;
	}
	
	FrameLayout getGlParent() {
		return this.glParent;
	}
	
	NavglesSurfaceView getGlSurface() {
		return this.glSurface;
	}
	
	NavView getNavView() {
		return this.navView;
	}
	
}
