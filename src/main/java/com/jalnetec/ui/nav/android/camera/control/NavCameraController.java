/*
 * Drives the map renderer's camera parameter slots (current, standard, enhanced, overview),
 * picking presets from CameraConfig by route state, screen, perspective, render type and
 * orientation. A NavViewController supplies the renderer, the shared NavState host and the config.
 * Zoom level, transition, tilt and compass modes on the host are read and written both here and by
 * RefreshHandler. Each zoom change goes through switchZoomLevel, which updates the host and starts
 * a CameraAnimation between two ECM presets, and that animation's frames come back through
 * RefreshHandler. updateCamera, updateMatrix and getCurrentMatrix do nothing useful until
 * onTripStateChanged has set a route state.
 */
package com.jalnetec.ui.nav.android.camera.control;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nbgm.NavMapRenderer;
import com.jalnetec.ui.nav.android.animation.CameraAnimation;
import com.jalnetec.ui.nav.android.camera.CameraConfig;
import com.jalnetec.ui.nav.android.camera.CameraListener;
import com.jalnetec.ui.nav.android.camera.CameraType;
import com.jalnetec.ui.nav.android.camera.MapRenderType;
import com.jalnetec.ui.nav.android.camera.Perspective;
import com.jalnetec.ui.nav.android.camera.ViewMode;
import com.jalnetec.ui.nav.android.camera.ZoomLevel;

public class NavCameraController {
	
	/**
	 * Package-private, like renderer, listener, previousZoom and host, because RefreshHandler
	 * reads these fields directly.
	 */
	NavViewController camera;
	
	NavMapRenderer renderer;

	CameraListener listener;
	
	private RefreshHandler refreshHandler;
	
	private CameraAnimation animation;

	/**
	 * The level before the latest switch, reported as the old level to both listener callbacks.
	 */
	ZoomLevel previousZoom;

	private CameraConfig settings;

	private RouteState routeState;
	
	NavState host;

	/**
	 * Renderer, model and config are read once here, so the camera must already hold them. The
	 * Handler's no-arg constructor binds to the current thread's Looper, so this must run on a
	 * thread with one, and that thread then processes the animation frames.
	 */
	NavCameraController(NavViewController camera) {
		this.renderer = camera.getNbgmRenderer();
		this.host = camera.getCameraModel();
		this.settings = camera.getViewConfig();
		this.camera = camera;
		this.refreshHandler = new RefreshHandler(this);
	}

	/**
	 * The animation runs between the two presets' float arrays, using the config's far and close
	 * distances (1500 and 50 by default). Both presets must be stored, or toFloatArray is called
	 * on null.
	 */
	private void animateCameraSwitch(final CameraType fromType, final CameraType toType) {
		long far = this.settings.getFarDistance();
		long near = this.settings.getCloseDistance();

		DebugLog.log("NVC", "handleZooming( " + fromType + ", " + toType + " )");
		float[] fromParam = this.settings.getCameraSettings(fromType).toFloatArray();
		float[] toParam = this.settings.getCameraSettings(toType).toFloatArray();
		
		CameraAnimation animation = new CameraAnimation(fromParam, toParam, 
				far, near);
		startAnimation(animation);
	}

	/**
	 * A null animation is ignored. Tilt mode is cleared first so that RefreshHandler does not drop
	 * the frames. The listener hears onZoomChanged only after the animation has started, and
	 * compass mode stays on until the finished message clears it.
	 */
	private void startAnimation(CameraAnimation obj) {
		if (obj != null) {
			animation = obj;
			host.setTiltMode(false);
			// frames are delivered to the refresh handler.
			animation.start(refreshHandler);
			if (listener != null)
				listener.onZoomChanged(previousZoom, host.getZoomLevel());
			host.setCompassMode(true);
		}
	}

	/**
	 * Maps a level and orientation to its ECM preset, for example MIDDLE in portrait gives
	 * ECM_MIDDLE_PORTRAIT; a null level throws IllegalArgumentException.
	 */
	CameraType getCameraType(ZoomLevel zoomLevel, boolean isLandscape) {
		if (isLandscape) {
			if (zoomLevel == ZoomLevel.MAX) {
				return CameraType.ECM_MAX_LANDSCAPE;
			}
			if (zoomLevel == ZoomLevel.MIDDLE) {
				return CameraType.ECM_MIDDLE_LANDSCAPE;
			}
			if (zoomLevel == ZoomLevel.MIN) {
				return CameraType.ECM_MIN_LANDSCAPE;
			}
		} else {
			if (zoomLevel == ZoomLevel.MAX) {
				return CameraType.ECM_MAX_PORTRAIT;
			}
			if (zoomLevel == ZoomLevel.MIDDLE) {
				return CameraType.ECM_MIDDLE_PORTRAIT;
			}
			if (zoomLevel == ZoomLevel.MIN) {
				return CameraType.ECM_MIN_PORTRAIT;
			}
		}

		throw new IllegalArgumentException("getECMCameraType");
	}

	/**
	 * Loads three slots together: the current slot always from the landscape max-zoom ECM preset,
	 * the enhanced slot from the middle ECM preset and the standard slot from the 3D vector preset
	 * of the current orientation.
	 */
	void applyCameraSettings() {
		boolean isLandscape = this.camera.isLandscape();
		renderer.setCurrentParams(settings.getCameraSettings(CameraType.ECM_MAX_LANDSCAPE).toFloatArray());
		renderer.setEnhancedParams(isLandscape ? settings.getCameraSettings(CameraType.ECM_MIDDLE_LANDSCAPE)
				.toFloatArray() : settings.getCameraSettings(CameraType.ECM_MIDDLE_PORTRAIT).toFloatArray());
		renderer.setStandardParams(isLandscape ? settings.getCameraSettings(CameraType.VECTOR_3D_LANDSCAPE)
				.toFloatArray() : settings.getCameraSettings(CameraType.VECTOR_3D_PORTRAIT).toFloatArray());
	}
	
	/**
	 * A null trip, or one without a navigation state yet, leaves everything as it was. The camera
	 * is recomputed only when the derived state differs from the stored one, so repeated calls for
	 * an unchanged trip cause no renderer work.
	 */
	void onTripStateChanged(ITrip trip) {
		if (trip == null) {
			return;
		}
		
		if (trip.getNavigationState() == null) {
			// not ready
			return;
		}
		RouteState state = RouteState.ON_ROUTE;
		if(!trip.getNavigationState().isInitialRouteMatch()){
			state = RouteState.START_UP;
		}
		// Being on route gives ON_ROUTE and anything else OFF_ROUTE; a recalculating route then
		// forces OFF_ROUTE even when the trip is on route.
		if (trip.getNavigationState().isOnRoute()) {
			state = RouteState.ON_ROUTE;
		} else { 
			state = RouteState.OFF_ROUTE;
		}
		if (trip.getNavigationState().isRecalcRoute()) {
			state = RouteState.OFF_ROUTE;
		}
		boolean changed = (this.routeState != state) ? true : false;
		
		this.routeState = state;
		if(changed){ // route state changed, camera update
			DebugLog.log("NVC", "TRIP state change to " + state);
			updateCamera();
		}
	}
	
	void setListener(CameraListener listener) {
		this.listener = listener;
	}

	/**
	 * Nothing happens during a transition or when the level is unchanged, so a request made
	 * mid-animation is dropped rather than queued. previousZoom is stored before animating so both
	 * listener calls report it as the old level.
	 */
	void switchZoomLevel(ZoomLevel level) {
		if (!host.isTransitioning()) {
			ZoomLevel old = host.getZoomLevel();
			if (old != level) {
				host.setCameraAltitude(level);			
				boolean useLandscape = camera.isLandscape();
				CameraType from = this.getCameraType(old, useLandscape);
				CameraType to = this.getCameraType(level, useLandscape);
				previousZoom = old;
				animateCameraSwitch(from, to);
			}
		}
	}

	/**
	 * Writes a matrix supplied by the caller into the slot chosen by screen, route state,
	 * perspective and render type, then resumes the view. setDayNight gets false only for the
	 * on-route 2D case and true everywhere else.
	 */
	void updateMatrix(float[] matrix) {
		if(routeState == null) {
			return;
		}
		MapRenderType renderType = host.getRenderMode2();
		renderer.setDayNight(true);
		switch (host.getNavigationScreen()) {
		case NAVIGATION_MAIN: {
			switch (routeState) {
			case ON_ROUTE: {

				if (this.host.getPerspective() == Perspective.PERSPECTIVE_3D) {
					switch (renderType) {
					case VECTOR:
						renderer.setStandardParams(matrix);
						break;
					case MJO:
					case ECM:
						renderer.setEnhancedParams(matrix);
						break;
					}
				} else {
					renderer.setDayNight(false);
					renderer.setStandardParams(matrix);
				}
			}
				break;
			case OFF_ROUTE:
			case START_UP:
				renderer.setDayNight(true);
				renderer.setStandardParams(matrix);
				break;
		}
		}
			break;
		case MANUEVER_LOOK_AHEAD:
			renderer.setOverviewParams(matrix);
			break;
		}
		
		this.camera.resume();
	}

	/**
	 * Cycles MAX to MIDDLE to MIN to MIDDLE to MAX, with the shared AppStateHolder.isSuspended
	 * flag remembering the direction. Leaving MAX clears the flag, so the next toggle from MIDDLE
	 * goes to MIN; leaving MIN sets it, so MIDDLE then goes to MAX.
	 */
	void toggleZoom() {
		ZoomLevel zoomLevel = host.getZoomLevel();
		ZoomLevel next;
		if (zoomLevel == ZoomLevel.MAX) {
			next = ZoomLevel.MIDDLE;
			AppStateHolder.isSuspended = false;
		} else if (zoomLevel == ZoomLevel.MIN) {
			next = ZoomLevel.MIDDLE;
			AppStateHolder.isSuspended = true;
		} else { // is MIDDLE
			if (AppStateHolder.isSuspended) {
				next = ZoomLevel.MAX;
			} else {
				next = ZoomLevel.MIN;
			}
		}
		switchZoomLevel(next);
	}

	/**
	 * Steps one level toward MAX, so MIN goes to MIDDLE and MIDDLE goes to MAX; at MAX it returns
	 * without calling switchZoomLevel.
	 */
	void zoomIn() {
		ZoomLevel zoomLevel = host.getZoomLevel();
		if (zoomLevel == ZoomLevel.MIN) {
			zoomLevel = ZoomLevel.MIDDLE;
		} else if (zoomLevel == ZoomLevel.MIDDLE) {
			zoomLevel = ZoomLevel.MAX;
		} else if (zoomLevel == ZoomLevel.MAX) {
			return; // already most zoom in
		}
		switchZoomLevel(zoomLevel);
	}
	
	void clearListener() {
		this.listener = null;
	}
	
	/**
	 * return the current matrix, or null while the route state is unknown
	 */
	float[] getCurrentMatrix() {
		if(routeState == null) {
			return null;
		}
		float[] matrix;
		// Chooses the slot from screen and render type only: overview on the look-ahead screen,
		// otherwise standard for VECTOR and enhanced for MJO and ECM.
		MapRenderType renderType = host.getRenderMode2();
		if (host.getNavigationScreen() == ViewMode.MANUEVER_LOOK_AHEAD) {
			matrix = renderer.getOverviewParams();
		} else {
			if (renderType == MapRenderType.VECTOR) {
				matrix = renderer.getStandardParams();
			} else {
				matrix = renderer.getEnhancedParams();
			}
		}
		return matrix;
	}
	
	/**
	 * Chooses one preset and loads it into one renderer slot. Example: main screen, ON_ROUTE, 3D,
	 * ECM render, landscape, with the host not on route at MIDDLE zoom, gives ECM_MIDDLE_LANDSCAPE
	 * in the enhanced slot; with the host on route it gives ECM_MIN_LANDSCAPE instead.
	 */
	void updateCamera() {
		if (routeState == null) {
			return;
		}
		MapRenderType renderType = host.getRenderMode2();
		boolean isLandscape = camera.isLandscape();
		CameraType type = CameraType.VECTOR_3D_PORTRAIT;
		renderer.setDayNight(true);
		switch (host.getNavigationScreen()) {
		case NAVIGATION_MAIN: {
			switch (routeState) {
			case ON_ROUTE: {
				if (this.host.getPerspective() == Perspective.PERSPECTIVE_3D) {
					switch (renderType) {
					case VECTOR:
						if (isLandscape) {
							type = CameraType.VECTOR_3D_LANDSCAPE;
						} else {
							type = CameraType.VECTOR_3D_PORTRAIT;
						}
						renderer.setStandardParams(settings.getCameraSettings(type).toFloatArray());
						break;
					case MJO:
						// host.isOnRoute() is the model's own flag, separate from routeState: a
						// host on route gets the min-zoom ECM preset, otherwise the MJO preset.
						if (host.isOnRoute()) {
							if (isLandscape) {
								type = CameraType.ECM_MIN_LANDSCAPE;
							} else {
								type = CameraType.ECM_MIN_PORTRAIT;
							}
						} else {
							if (isLandscape) {
								type = CameraType.MJO_LANDSCAPE;
							} else {
								type = CameraType.MJO_PORTRAIT;
							}
						}
						renderer.setEnhancedParams(settings.getCameraSettings(type).toFloatArray());
						break;
					case ECM:
						if (host.isOnRoute()) {
							if (isLandscape) {
								type = CameraType.ECM_MIN_LANDSCAPE;
							} else {
								type = CameraType.ECM_MIN_PORTRAIT;
							}
						} else {
							type = getCameraType(host.getZoomLevel(), isLandscape);
						}
						renderer.setEnhancedParams(settings.getCameraSettings(type).toFloatArray());
						break;
					}
				} else {
					if (isLandscape) {
						type = CameraType.VECTOR_2D_LANDSCAPE;
					} else {
						type = CameraType.VECTOR_2D_PORTRAIT;
					}
					renderer.setDayNight(false);
					renderer.setStandardParams(settings.getCameraSettings(type).toFloatArray());
				}
			}
				break;
			case OFF_ROUTE:
				if (this.host.getPerspective() == Perspective.PERSPECTIVE_3D) {
					if (isLandscape) {
						type = CameraType.VECTOR_3D_LANDSCAPE;
					} else {
						type = CameraType.VECTOR_3D_PORTRAIT;
					}
					renderer.setDayNight(true);
					renderer.setStandardParams(settings.getCameraSettings(type).toFloatArray());
				} else {
					if (isLandscape) {
						type = CameraType.VECTOR_2D_LANDSCAPE;
					} else {
						type = CameraType.VECTOR_2D_PORTRAIT;
					}
					renderer.setDayNight(false);
					renderer.setStandardParams(settings.getCameraSettings(type).toFloatArray());
				}
				break;
			case START_UP:
				if (isLandscape) {
					type = CameraType.VECTOR_3D_LANDSCAPE;
				} else {
					type = CameraType.VECTOR_3D_PORTRAIT;
				}
				renderer.setDayNight(true);
				renderer.setStandardParams(settings.getCameraSettings(type).toFloatArray());
				break;
			}
			
		}
			break;
		case MANUEVER_LOOK_AHEAD:
			if (isLandscape) {
				type = CameraType.LOOK_AHEAD_LANDSCAPE;
			} else {
				type = CameraType.LOOK_AHEAD_PORTRAIT;
			}
			renderer.setOverviewParams(settings.getCameraSettings(type).toFloatArray());
			break;
		}
		DebugLog.log("NVC", "updateCamera" + type);
	}

	/**
	 * Runs only when the host is not on route and no transition is running. It turns the route
	 * overview on, saves the current level as the overview zoom for exitMinZoom to restore, then
	 * switches to MIN.
	 */
	void enterMinZoom() {
		if (!host.isOnRoute() && !host.isTransitioning()) {
			host.setShowRouteOverview(true);
			host.setOverviewZoom(host.getZoomLevel());
			switchZoomLevel(ZoomLevel.MIN);
		}
	}

	/**
	 * The reverse of enterMinZoom: it needs the host on route and no transition running, hides the
	 * overview and switches back to the saved level.
	 */
	void exitMinZoom() {
		if (host.isOnRoute() && !host.isTransitioning()) {
			host.setShowRouteOverview(false);
			switchZoomLevel(host.getOverviewZoom());
		}
	}

	/**
	 * Tilt mode is set before cancelling so that frames or a finished message still queued in
	 * RefreshHandler are dropped. A cancelled switch therefore sends no onTransitionChanged, and
	 * compass mode is cleared here instead.
	 */
	void cancelAnimation() {
		if (animation != null) {
			host.setTiltMode(true);
			animation.cancel();
			host.setCompassMode(false);
		}
	}
}
