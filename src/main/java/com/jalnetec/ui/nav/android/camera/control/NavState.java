/*
 * Holds the navigation camera's mutable state: view mode, perspective, zoom, render types, many
 * flags and frame-rate counters, read through the CameraModel overrides and changed through
 * package-private setters. NavViewController writes most of it in response to trip, zoom and input
 * calls. NavGlRenderer sets the started flag when the GL surface is created or released and counts
 * frames with tickFrame. getZoomIndex turns that count into a frames-per-second sample. copyFrom
 * moves most fields across from another NavState when a model is restored.
 */
package com.jalnetec.ui.nav.android.camera.control;

import com.jalnetec.ui.nav.android.camera.CameraModel;
import com.jalnetec.ui.nav.android.camera.MapRenderType;
import com.jalnetec.ui.nav.android.camera.Perspective;
import com.jalnetec.ui.nav.android.camera.RenderMode;
import com.jalnetec.ui.nav.android.camera.ViewMode;
import com.jalnetec.ui.nav.android.camera.ZoomLevel;

public class NavState extends CameraModel {
	/**
	 * Any value other than TRANSITION_STOP makes isLocked return true; NavViewController.zoomIn
	 * uses that to stop a running transition.
	 */
	private TransitionState transitionState = TransitionState.TRANSITION_STOP;
	private boolean autoCenter = true;
	private boolean started = false;
	private boolean showRouteOverview = false;
	private boolean soundEnabled;
	private boolean mapLocked;
	private boolean tiltAnimating;
	private boolean recentering = false;
	private boolean routeLoaded;
	private boolean nightMode;
	private boolean tiltMode = false;
	/**
	 * Two separate render fields: renderMode is the MapRenderType read by getRenderMode2, while
	 * mapRenderType is the RenderMode returned by getRenderMode and checked by isEnabled.
	 */
	private MapRenderType renderMode = MapRenderType.VECTOR;
	private RenderMode mapRenderType = RenderMode.VECTOR;
	/**
	 * Saved by unbindTrip or setTripPositionMode when nothing is pending, then applied and set
	 * back to null by bindTrip; null means there is nothing to restore.
	 */
	private RenderMode pendingRenderType = null;
	private RenderMode lastRenderType = RenderMode.VECTOR;
	private boolean autoZoom = false;
	private boolean compassMode = false;
	private boolean following = false;
	private ViewMode navigationScreen = ViewMode.NAVIGATION_MAIN;
	private Perspective perspective = Perspective.PERSPECTIVE_3D;
	private ZoomLevel cameraAltitude = ZoomLevel.MIDDLE;
	private int lodLevel;
	private boolean overviewMode = false;
	private ZoomLevel overviewZoom = ZoomLevel.MIDDLE;
	private int renderDetail;
	/**
	 * Cleared by NavViewController.pause and set again by stop; while false, NavGlRenderer only
	 * clears the surface and resume requests no render.
	 */
	private boolean mapVisible = true;
	/**
	 * Frame sample: tickFrame adds to the count and getZoomIndex reads it and resets it together
	 * with lastSampleTime.
	 */
	private int framesSinceSample;
	private long lastSampleTime;
	private float zoomScale;
	private int totalFrames;
	private int maneuverIndex;
	private int maxFps;
	/**
	 * Starts at Integer.MAX_VALUE so the first sample always lowers it; getMinFps reports 0 until
	 * then.
	 */
	private int minFps = Integer.MAX_VALUE;
	
	/**
	 * Casts the model to NavState, so any other CameraModel type throws ClassCastException.
	 * pendingRenderType, compassMode, following, overviewMode, mapVisible, maneuverIndex, maxFps
	 * and minFps are not copied and keep this object's values.
	 */
	@Override
	public void copyFrom(CameraModel model) {
		NavState state = (NavState) model;
		this.autoCenter = state.autoCenter;
		this.showRouteOverview = state.showRouteOverview;
		this.started = state.started;
		this.soundEnabled = state.soundEnabled;
		this.mapLocked = state.mapLocked;
		this.tiltAnimating = state.tiltAnimating;
		this.recentering = state.recentering;
		this.routeLoaded = state.routeLoaded;
		this.nightMode = state.nightMode;
		this.tiltMode = state.tiltMode;
		this.cameraAltitude = state.cameraAltitude;
		this.framesSinceSample = state.framesSinceSample;
		this.lastSampleTime = state.lastSampleTime;
		this.lodLevel = state.lodLevel;
		this.renderDetail = state.renderDetail;
		this.overviewZoom = state.overviewZoom;
		this.mapRenderType = state.mapRenderType;
		this.renderMode = state.renderMode;
		this.navigationScreen = state.navigationScreen;
		this.zoomScale = state.zoomScale;
		this.lastRenderType = state.lastRenderType;
		this.totalFrames = state.totalFrames;
		this.transitionState = state.transitionState;
		this.perspective = state.perspective;
		this.autoZoom = state.autoZoom;
	}
	/**
	 * Needs both vector rendering and the 3D perspective; for example, after unbindTrip switches
	 * to PERSPECTIVE_2D this returns false.
	 */
	@Override
	public boolean isEnabled() {
		return this.mapRenderType == RenderMode.VECTOR && perspective == Perspective.PERSPECTIVE_3D;
	}
	
	@Override
	public RenderMode getRenderMode() {
		return this.mapRenderType;
	}
	
	void setRenderMode(MapRenderType renderType) {
		this.renderMode = renderType;
	}
	
	public MapRenderType getRenderMode2() {
		return this.renderMode;
	}
	
	public void setPerspective(Perspective perspective) {
		this.perspective = perspective;
	}
	
	@Override
	public Perspective getPerspective() {
		return this.perspective;
	}
	
	@Override
	public boolean isReady() {
		return this.compassMode;
	}

	@Override
	public boolean isAnimating() {
		return this.routeLoaded;
	}

	@Override
	public boolean isLocked() {
		return this.transitionState !=  TransitionState.TRANSITION_STOP;
	}

	@Override
	public boolean isTilted() {
		return this.soundEnabled;
	}

	@Override
	public boolean isOnRoute() {
		return this.showRouteOverview;
	}

	@Override
	public boolean isRecalculating() {
		return this.autoCenter;
	}

	/**
	 * Set true by NavGlRenderer when the GL surface is created and false when it is released.
	 */
	@Override
	public boolean isActive() {
		return this.started;
	}
	
	@Override
	public boolean isTransitioning() {
		return this.overviewMode;
	}

	// Frames drawn per second since the previous call; restarts the frame sample.
	@Override
	public int getZoomIndex() {
		long lastTime = this.lastSampleTime;
		int frameCount = this.framesSinceSample;

		// The count and the old timestamp are read before the reset, so frames added by tickFrame
		// after this point belong to the next sample.
		this.framesSinceSample = 0;
		this.lastSampleTime = System.currentTimeMillis();

		// Example: 30 frames over 500 ms gives 1000 * 30 / 500 = 60; an interval of zero counts as
		// 1 ms, so the division never sees zero.
		long timeDelta = lastSampleTime - lastTime;
		int rate = (int)(1000 * frameCount / Math.max(timeDelta, 1));
		// Each sample also widens the running extremes reported by getMaxFps and getMinFps.
		this.maxFps = Math.max(this.maxFps, rate);
		this.minFps = Math.min(this.minFps, rate);
		return rate;
	}

	@Override
	public int getMaxFps() {
		return this.maxFps;
	}

	@Override
	public int getMinFps() {
		return this.minFps == Integer.MAX_VALUE ? 0 : this.minFps;
	}

	/**
	 * following is set by NavViewController.onAttach and cleared by onDetach.
	 */
	@Override
	public boolean isTrackingMode() {
		return this.following;
	}

	/**
	 * True after setTripPositionMode selects the look-ahead screen, until a later trip call sets
	 * NAVIGATION_MAIN again.
	 */
	@Override
	public boolean isLookAheadMode() {
		return this.navigationScreen == ViewMode.MANUEVER_LOOK_AHEAD;
	}

	/**
	 * Returns totalFrames, which tickFrame raises on every drawn frame and which, unlike
	 * framesSinceSample, getZoomIndex never resets.
	 */
	@Override
	public int getMinZoom() {
		return this.totalFrames;
	}

	@Override
	public int getMaxZoom() {
		return this.lodLevel;
	}

	@Override
	public int getDuration() {
		return this.renderDetail;
	}

	@Override
	public ZoomLevel getZoomLevel() {
		return this.cameraAltitude;
	}
	
	public ZoomLevel getOverviewZoom() {
		return this.overviewZoom;
	}
	
	public boolean isNightMode() {
		return this.nightMode;
	}
	
	public boolean isMapLocked() {
		return this.mapLocked;
	}
	
	public float getZoomScale() {
		return this.zoomScale;
	}
	
	public void setZoomScale(float zoom) {
		this.zoomScale = zoom;
	}
	
	public RenderMode getLastRenderType() {
		return this.lastRenderType;
	}
	
	public boolean isAutoZoom() {
		return this.autoZoom;
	}
	
	public void setAutoZoom(boolean auto) {
		this.autoZoom = auto;
	}
	
	void setStarted(boolean started) {
		this.started = started;
	}
	
	public void setNightMode(boolean night) {
		this.nightMode = night;
	}
	
	public void setMapLocked(boolean mapLocked) {
		this.mapLocked = mapLocked;
	}
	
	void setOverviewMode(boolean overview) {
		this.overviewMode = overview;
	}
	
	void setOverviewZoom(ZoomLevel zoomLevel) {
		this.overviewZoom = zoomLevel;
	}
	
	void setShowRouteOverview(boolean show) {
		this.showRouteOverview = show;
	}
	
	public void setRenderDetail(int detail) {
		this.renderDetail = detail;
	}
	
	/**
	 * Called by NavGlRenderer.onDrawFrame for each frame drawn while the map is visible.
	 */
	void tickFrame() {
		this.framesSinceSample++;
		this.totalFrames++;
	}
	
	public void setLodLevel(int level) {
		this.lodLevel = level;
	}
	
	void setCameraAltitude(ZoomLevel zoom) {
		this.cameraAltitude = zoom;
	}
	
	/**
	 * refresh clears this before starting a VECTOR transition and lockCamera sets it before an
	 * ENHANCED_3D one; isRecalculating reports it.
	 */
	void setAutoCenter(boolean center) {
		this.autoCenter = center;
	}
	
	void setMapRenderType(RenderMode type) {
		this.mapRenderType = type;
	}
	
	/**
	 * NavViewController.enableInput sets this and disableInput clears it.
	 */
	void setRecentering(boolean recenter) {
		this.recentering = recenter;
	}
	
	void setLastSampleTime(long time) {
		this.lastSampleTime = time;
	}
	
	void setFrameCount(int count) {
		this.framesSinceSample = count;
	}
	
	void setTiltAnimating(boolean tilting) {
		this.tiltAnimating = tilting;
	}
	
	boolean isTiltAnimating() {
		return this.tiltAnimating;
	}
	
	void setTransitionState(TransitionState state) {
		this.transitionState = state;
	}
	
	TransitionState getTransitionState() {
		return this.transitionState;
	}
	
	RenderMode getPendingRenderType() {
		return this.pendingRenderType;
	}
	
	void setPendingRenderType(RenderMode renderType) {
		this.pendingRenderType = renderType;
	}
	
	void setTotalFrames(int frames) {
		this.totalFrames = frames;
	}
	
	boolean isFollowing() {
		return this.following;
	}
	
	void setFollowing(boolean following) {
		this.following = following;
	}
	
	public void setLastRenderType(RenderMode renderType) {
		this.lastRenderType = renderType;
	}
	
	void setTiltMode(boolean tiltMode) {
		this.tiltMode = tiltMode;
	}
	
	boolean isTiltMode() {
		return this.tiltMode;
	}
	
	ViewMode getNavigationScreen() {
		return this.navigationScreen;
	}
	
	void setNavigationScreen(ViewMode navScreen) {
		this.navigationScreen = navScreen;
	}
	
	void setRouteLoaded(boolean routeLoaded) {
		this.routeLoaded = routeLoaded;
	}
	
	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}
	
	int getFrameCount() {
		return this.framesSinceSample;
	}
	
	long getLastSampleTime() {
		return this.lastSampleTime;
	}
	
	void setCompassMode(boolean compass) {
		this.compassMode = compass;
	}
	
	boolean isRecentering() {
		return this.recentering;
	}
	
	@Override
	public boolean isMapVisible() {
		return this.mapVisible;
	}
	
	void setMapVisible(boolean mapVisible) {
		this.mapVisible = mapVisible;
	}
	
	int getManeuverIndex() {
		return this.maneuverIndex;
	}
	
	void setManeuverIndex(int index) {
		this.maneuverIndex = index;
	}
	
}
