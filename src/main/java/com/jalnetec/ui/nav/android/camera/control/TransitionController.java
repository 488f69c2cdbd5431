/*
 * Drives an animated switch between the vector and enhanced map renderers as a state machine kept
 * in navState's transition state. startTransition checks canSwitchRenderMode, tells the route
 * listener, gives the handler to the GL surface and sets PENDING; TransitionHandler turns a
 * surface message into SCREENSHOT, and each advanceTransition call then performs one step:
 * capture, scroll to start, switch renderer, wait for a drawable frame, scroll, stop. The captured
 * bitmap is shown in the top and bottom image layers while a Scroller moves the GL parent or the
 * top layer. stopTransition ends the machine at any stage and applies the target mode at once.
 */
package com.jalnetec.ui.nav.android.camera.control;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.nbgm.NavMapRenderer;
import com.jalnetec.ui.nav.android.NavView;
import com.jalnetec.ui.nav.android.NavglesSurfaceView;
import com.jalnetec.ui.nav.android.Renderer;
import com.jalnetec.ui.nav.android.camera.CameraCallback;
import com.jalnetec.ui.nav.android.camera.CameraConfig;
import com.jalnetec.ui.nav.android.camera.CameraRouteListener;
import com.jalnetec.ui.nav.android.camera.MapRenderType;
import com.jalnetec.ui.nav.android.camera.Perspective;
import com.jalnetec.ui.nav.android.camera.RenderMode;
import com.jalnetec.ui.nav.android.camera.ViewMode;
import com.alvedor.DROIDRAZR.R;

/**
 * Permits transitions between ECM/MJO and vector. This renders the map frame
 * into a bitmap, then scrolls to reveal the selected map type.
 * 
 * 
 * 
 */
public class TransitionController {
	/**
	 * The colors the surface is cleared with while the map is hidden: the background colors of
	 * the day and the night map style.
	 */
	static final float[] dayClearColor = { 0xB6 / 255f, 0xE7 / 255f, 0xFA / 255f };
	static final float[] nightClearColor = { 0f, 0f, 0f };
	/**
	 * RGB components in the 0 to 1 range, the same form as the clear colors above.
	 */
	static final float[] LIGHT_TINT = { 0.847f, 0.8196f, 0.757f, };

	static final float[] DARK_TINT = { 0.086f, 0.216f, 0.24f, };

	NavViewController navViewController;

	private NavCameraController cameraController;

	private CameraRouteListener routeListener;

	private CameraCallback cameraCallback;

	ITrip trip;

	private IUpdatePosition position;

	NavState navState;

	/**
	 * Screenshot shown in both image layers during a transition; it is recycled by
	 * clearTransitionBitmap after being detached from the layers.
	 */
	private Bitmap transitionBitmap;

	NavMapRenderer mapRenderer;

	/**
	 * AnticipateInterpolator with tension 0 computes t cubed, so the scroll never swings backwards
	 * and starts slowly: halfway through the duration only one eighth of the distance is covered.
	 */
	private Scroller scroller;

	private NavView navView;

	private NavglesSurfaceView glSurface;

	private FrameLayout glParent;

	private CameraConfig cameraConfig;

	/**
	 * Given to the GL surface by startTransition; the steps also post their follow-up tasks on it.
	 */
	Handler handler;

	/**
	 * Created once by ensureRenderer; the null check keeps setRenderer from being called a second
	 * time on the same surface.
	 */
	private Renderer renderer;

	/**
	 * Reads the views, camera model, renderer and config from the controller once, so later
	 * replacements on the controller are not seen here.
	 */
	TransitionController(NavViewController controller,
			NavCameraController cameraController) {
		this.navViewController = controller;
		this.cameraController = cameraController;
		navState = controller.getCameraModel();
		mapRenderer = controller.getNbgmRenderer();

		navView = controller.getNavView();
		glSurface = controller.getGlSurface();
		glParent = controller.getGlParent();
		cameraConfig = controller.getViewConfig();
		scroller = new Scroller(controller.getNavView().getContext(),
				new AnticipateInterpolator(0f));
		handler = new TransitionHandler(this);
	}

	/**
	 * Returns the mode to switch to, or null when the trip has no state or the renderer already
	 * uses the wanted mode. Enhanced is wanted only with enhanced frame data while on route; for
	 * example, on route with data and a vector renderer gives ENHANCED_3D, while off route with a
	 * vector renderer gives null.
	 */
	private RenderMode resolveRenderMode(ITrip trip) {
		RenderMode nextRenderer = null;

		if (trip != null && trip.getNavigationState() != null) {
			boolean enhancedAvailable = hasEnhancedFrameData(trip
					.getNavigationState());
			boolean onRoute = isOnRouteState(trip.getNavigationState());

			if (enhancedAvailable && onRoute) {
				if (getCurrentRenderMode() != RenderMode.ENHANCED_3D) {
					nextRenderer = RenderMode.ENHANCED_3D;
				}
			} else if (getCurrentRenderMode() != RenderMode.VECTOR) {
				nextRenderer = RenderMode.VECTOR;
			}
		}
		return nextRenderer;
	}

	private void notifyRenderTypeChanged(MapRenderType last, MapRenderType next) {
		if (routeListener != null) {
			routeListener.onRenderTypeChanged(last, next);
		}
	}

	private boolean hasEnhancedFrameData(NavigationState navigationState) {
		return navigationState != null
				&& navigationState.isEnhancedFrameDataAvailable();
	}

	/**
	 * Captures the GL surface and shows it in both image layers so the old map stays visible while
	 * the renderer changes. Returns true only for a valid capture; an invalid one has already
	 * stopped the transition inside isBitmapValid.
	 */
	private boolean showTransitionBitmap(boolean enableFrameScroll) {
		boolean animate = false;

		if (cameraController != null && navView != null && glSurface != null) {
			// One-element array used as an out parameter that captureBitmap can set.
			boolean[] animated = new boolean[1];
			animated[0] = false;

			transitionBitmap = glSurface.captureBitmap(animated);

			if (isBitmapValid()) {
				Bitmap prevScreenshot = null;
				Bitmap prevFrame = null;

				// When the capture reports animated, the layers' previous bitmaps are fetched now
				// but recycled only after both layers point at the new bitmap, so no layer is left
				// showing a recycled bitmap.
				if (animated[0]) {
					ImageView topLayer = (ImageView) navView
							.findViewById(R.id.navview_content_img_bottom);
					if (topLayer.getDrawable() != null) {
						BitmapDrawable drawable = ((BitmapDrawable) topLayer
								.getDrawable());
						prevScreenshot = drawable.getBitmap();
					}

					topLayer = (ImageView) navView
							.findViewById(R.id.navview_content_img_top);
					if (topLayer.getDrawable() != null) {
						BitmapDrawable drawable = ((BitmapDrawable) topLayer
								.getDrawable());
						prevFrame = drawable.getBitmap();
					}
				}

				// Both branches put the same bitmap in both layers and reset the top layer's
				// scroll; they differ only in which layer is updated first.
				if (enableFrameScroll) {
					ImageView topLayer = (ImageView) navView
							.findViewById(R.id.navview_content_img_bottom);
					topLayer.setImageBitmap(transitionBitmap);

					topLayer = (ImageView) navView
							.findViewById(R.id.navview_content_img_top);
					topLayer.setImageBitmap(transitionBitmap);
					topLayer.setVisibility(View.VISIBLE);
					topLayer.scrollTo(0, 0);
				} else {
					ImageView topLayer = (ImageView) navView
							.findViewById(R.id.navview_content_img_top);
					topLayer.setImageBitmap(transitionBitmap);
					topLayer.setVisibility(View.VISIBLE);
					topLayer.scrollTo(0, 0);

					topLayer = (ImageView) navView
							.findViewById(R.id.navview_content_img_bottom);
					topLayer.setImageBitmap(transitionBitmap);
				}

				if (prevScreenshot != null) {
					prevScreenshot.recycle();
				}

				if (prevFrame != null) {
					prevFrame.recycle();
				}

				animate = true;
			}
		}

		return animate;
	}

	/**
	 * VECTOR mode, missing frame data, or a frame type other than 1 or 2 all give VECTOR;
	 * otherwise frame type 1 gives ECM and 2 gives MJO.
	 */
	private MapRenderType resolveRenderType(RenderMode renderMode) {
		MapRenderType mapType = MapRenderType.VECTOR;
		boolean nonVector = renderMode != RenderMode.VECTOR;

		if (trip != null && trip.getNavigationState() != null
				&& trip.getNavigationState().getMapFrameData() != null) {
			if (!nonVector) {
				mapType = MapRenderType.VECTOR;
			} else {
				byte frameType = trip.getNavigationState().getMapFrameData()
						.getFrameType();

				if (frameType == 1) {
					mapType = MapRenderType.ECM;
				} else if (frameType == 2) {
					mapType = MapRenderType.MJO;
				}
			}
		}

		return mapType;
	}

	/**
	 * Counts as on route only while no route recalculation is in progress.
	 */
	private boolean isOnRouteState(NavigationState navState) {
		return navState != null && navState.isOnRoute()
				&& !navState.isRecalcRoute();
	}

	/**
	 * Clearing both flags means markRouteLoaded and enableSound must set them again;
	 * ensureRenderer makes sure the surface has a renderer before it draws.
	 */
	private void switchToVector(ITrip trip, IUpdatePosition position) {
		navState.setRouteLoaded(false);
		navState.setSoundEnabled(false);

		mapRenderer.setStandardMode();

		mapRenderer.updateTripPosition(trip, position);

		ensureRenderer();
	}

	/**
	 * stateValid needs a mode, nav state and surface, and no following. vectorBlock is true for an
	 * ENHANCED_3D target while not recalculating, and blockEnhanced for an ENHANCED_3D target in
	 * 2D perspective; either one refuses. The target must also differ from the renderer's current
	 * mode, the camera must be ready, no transition may be running, and the main navigation screen
	 * must be shown.
	 */
	private boolean canSwitchRenderMode(RenderMode mapRenderType) {
		boolean stateValid = (mapRenderType != null && navState != null
				&& glSurface != null && !navState.isFollowing());
		boolean vectorBlock = (stateValid
				&& mapRenderType == RenderMode.ENHANCED_3D && !navState
				.isRecalculating());
		boolean blockEnhanced = stateValid
				&& mapRenderType == RenderMode.ENHANCED_3D
				&& navState.getPerspective() == Perspective.PERSPECTIVE_2D;

		return (stateValid && getCurrentRenderMode() != mapRenderType
				&& !vectorBlock && !blockEnhanced && isReadyToRender()
				&& !isTransitioning() && navState.getNavigationScreen() == ViewMode.NAVIGATION_MAIN);
	}

	/**
	 * Same sequence as switchToVector, but it puts the renderer into enhanced mode.
	 */
	private void switchToEnhanced(ITrip trip, IUpdatePosition position) {
		navState.setRouteLoaded(false);
		navState.setSoundEnabled(false);

		mapRenderer.setEnhancedMode();

		mapRenderer.updateTripPosition(trip, position);

		ensureRenderer();
	}

	/**
	 * Switches the renderer without a position, stores the mode and the map type resolveRenderType
	 * derives from it, then refreshes the camera; without a nav view nothing happens.
	 */
	private void applyRenderMode(RenderMode rendererType) {
		if (navView != null) {
			if (rendererType == RenderMode.VECTOR) {
				switchToVector(trip, null);
			} else {
				switchToEnhanced(trip, null);
			}
			navState.setMapRenderType(rendererType);
			navState.setRenderMode(resolveRenderType(rendererType));

			cameraController.updateCamera();
		}
	}

	/**
	 * Switches the renderer at once without animation; null leaves everything unchanged. When
	 * navState's render mode differs from the given mode, the mode is recorded and stopTransition
	 * resets any running transition and the layers.
	 */
	private void applyRenderModeChange(RenderMode lastRenderMode) {
		if (lastRenderMode != null) {
			switch (lastRenderMode) {
			case VECTOR:
				mapRenderer.setStandardMode();
				break;
			case ENHANCED_3D:
				mapRenderer.setEnhancedMode();
				break;
			default:
				break;
			}

			if (lastRenderMode != navState.getRenderMode()) {
				navState.setMapRenderType(lastRenderMode);

				stopTransition();
			}
		}
	}

	/**
	 * While navState is not ready, overview mode is forced on and the camera callback is told.
	 */
	private void updateOverviewMode() {
		if (!navState.isReady()) {
			navState.setOverviewMode(true);
			if (cameraCallback != null) {
				cameraCallback.onUpdated();
			}
		}
	}

	/**
	 * Serves as both test and update: for a trip with status 8 it returns true and sets auto-zoom
	 * to whether the renderer is in standard mode.
	 */
	private boolean handleCompletedTrip() {
		boolean validTrip = (trip != null
				&& trip.getNavigationState() != null && trip
				.getNavigationState().getStatus() == 8);

		if (validTrip) {
			navState.setAutoZoom(mapRenderer.isStandardMode());
		}

		return validTrip;
	}

	/**
	 * Because && short-circuits, handleCompletedTrip and its auto-zoom update run only when not
	 * already recentering.
	 */
	private boolean canRecenter() {
		return navState != null && !navState.isRecentering()
				&& !handleCompletedTrip() && navState.isRecalculating()
				&& navState.getNavigationScreen() == ViewMode.NAVIGATION_MAIN;
	}

	/**
	 * An unfinished scroll also counts, so a new transition stays blocked until the scroller has
	 * finished, even after the state is STOP.
	 */
	private boolean isTransitioning() {
		return navState.getTransitionState() != TransitionState.TRANSITION_STOP
				|| (scroller != null && !scroller.isFinished());
	}

	private void notifyRouteChanged() {
		if (routeListener != null) {
			routeListener.onRouteChanged();
		}
	}

	/**
	 * Advances a transition by one step.
	 */
	final void advanceTransition() {
		String TAG = "TRANSITION";
		DebugLog.debug(TAG, "flag=" + navState.getTransitionState());

		switch (navState.getTransitionState()) {
		// Skipped for a trip with status 8. Frame scrolling is used when the target is enhanced.
		// If the capture fails, isBitmapValid has already set the state to STOP through
		// stopTransition.
		case TRANSITION_SCREENSHOT: {
			if (!handleCompletedTrip()) {
				boolean frameAnimation = navState.getLastRenderType() == RenderMode.ENHANCED_3D;

				if (showTransitionBitmap(frameAnimation)) {
					navState.setTransitionState(TransitionState.TRANSITION_SCROLL_TO_START);
					handler.postDelayed(new SurfaceRedrawTask(this), 0);
				}
			}
		}
			break;
		case TRANSITION_SCROLL_TO_START: {
			// Except for a vector target, the GL content is scrolled out by the parent's full
			// height (for example to y=800 for an 800-pixel parent) and the top layer is hidden.
			if (navState.getLastRenderType() != RenderMode.VECTOR) {
				glParent.scrollTo(0, glParent.getHeight());

				ImageView topLayer = (ImageView) navView
						.findViewById(R.id.navview_content_img_top);
				topLayer.setVisibility(View.INVISIBLE);
			}

			navState.setTransitionState(TransitionState.TRANSITION_SWITCH_RENDER);

			handler.postDelayed(new QueueRedrawTask(this), 0);
		}
			break;
		// Unlike the other steps, this one posts no task. applyRenderMode clears the route-loaded
		// and sound flags, and enableSound and markRouteLoaded also call advanceTransition.
		case TRANSITION_SWITCH_RENDER:
			applyRenderMode(navState.getLastRenderType());
			navViewController.resume();

			navState.setTransitionState(TransitionState.TRANSITION_WAIT_ON_DRAW_FRAME);
			break;
		// Until isReadyToRender holds, the state stays here and a later call retries. The config's
		// near distance is the scroll duration in milliseconds: a vector renderer scrolls from 0
		// down to the height (for example 0 to 800), and an enhanced one from the height back to
		// 0.
		case TRANSITION_WAIT_ON_DRAW_FRAME:
			if (isReadyToRender()) {
				if (getCurrentRenderMode() == RenderMode.VECTOR) {
					scroller.startScroll(0, 0, 0, glParent.getHeight(),
							cameraConfig.getNearDistance());
				} else {
					scroller.startScroll(0, glParent.getHeight(), 0,
							-glParent.getHeight(), cameraConfig
									.getNearDistance());
				}
				navState.setTransitionState(TransitionState.TRANSITION_START_SCROLL);
				handler.postDelayed(new ScheduledRedrawTask(this), 0);
			}
			break;
		// While the scroller runs, each call applies its current Y, to the GL parent when
		// navState's render mode is ENHANCED_3D and to the top layer otherwise. Once it finishes,
		// the top layer is hidden, listeners hear of the route change and the state returns to
		// STOP.
		case TRANSITION_START_SCROLL:
			if (scroller != null && scroller.computeScrollOffset()) {
				int offset = scroller.getCurrY();

				if (navState.getRenderMode() == RenderMode.ENHANCED_3D) {
					glParent.scrollTo(0, offset);
				} else {
					ImageView topLayer = (ImageView) navView
							.findViewById(R.id.navview_content_img_top);
					topLayer.scrollTo(0, offset);
				}

				handler.postDelayed(new DelayedRedrawTask(this), 0);
			} else {
				ImageView topLayer = (ImageView) navView
						.findViewById(R.id.navview_content_img_top);
				topLayer.setVisibility(View.INVISIBLE);

				notifyRouteChanged();

				navState.setTransitionState(TransitionState.TRANSITION_STOP);
			}
			break;
		case TRANSITION_STOP:
		default:
			break;
		}
	}

	/**
	 * Detaches the bitmap from both layers before recycling it, so neither view draws a recycled
	 * bitmap; a null bitmap means there is nothing to do.
	 */
	private void clearTransitionBitmap() {
		if (transitionBitmap != null) {
			ImageView bottomLayer = (ImageView) navView
					.findViewById(R.id.navview_content_img_bottom);
			bottomLayer.setImageBitmap(null);

			ImageView topLayer = (ImageView) navView
					.findViewById(R.id.navview_content_img_top);
			topLayer.setImageBitmap(null);
			transitionBitmap.recycle();
			transitionBitmap = null;
		}
	}

	/**
	 * Accepts the capture only if it exists, is not recycled and is exactly as wide as the GL
	 * parent. Each failure is logged and stops the transition, so a false result leaves the state
	 * at STOP.
	 */
	private boolean isBitmapValid() {
		boolean valid = transitionBitmap != null
				&& !transitionBitmap.isRecycled()
				&& transitionBitmap.getWidth() == glParent.getWidth();

		if (transitionBitmap == null) {
			DebugLog.warn("TRANSITION",
					"stop transition for bitmap is null.");
			stopTransition();
		} else if (transitionBitmap.isRecycled()) {
			DebugLog.warn("TRANSITION",
					"stop transition for bitmap has been recycled.");
			stopTransition();
		} else if (transitionBitmap.getWidth() != glParent.getWidth()) {
			DebugLog.warn("TRANSITION",
					"stop transition for not matched width, bitmap width="
							+ transitionBitmap.getWidth() + " view width="
							+ glParent.getWidth());
			stopTransition();
		}

		return valid;
	}

	/**
	 * Read from the renderer, not from navState; anything other than enhanced mode counts as
	 * VECTOR.
	 */
	private RenderMode getCurrentRenderMode() {
		return mapRenderer.isEnhancedMode() ? RenderMode.ENHANCED_3D
				: RenderMode.VECTOR;
	}

	/**
	 * Drops the screenshot and the route listener; trip, callback and nav state are kept.
	 */
	void reset() {
		clearTransitionBitmap();
		routeListener = null;
	}

	void setTrip(ITrip trip, IUpdatePosition position) {
		this.trip = trip;
		this.position = position;
	}

	void setCameraCallback(CameraCallback callback) {
		this.cameraCallback = callback;
	}

	/**
	 * Records the requested mode without switching the renderer. ENHANCED_3D is kept only with
	 * enhanced frame data while on route; every other case, including a null trip or state,
	 * records VECTOR.
	 */
	void setRenderModeForTrip(RenderMode rendererType, ITrip trip) {
		if (trip != null && trip.getNavigationState() != null) {
			boolean hasFrameData = hasEnhancedFrameData(trip
					.getNavigationState());
			boolean onRoute = isOnRouteState(trip.getNavigationState());
			RenderMode requestedType = (rendererType == RenderMode.ENHANCED_3D && hasFrameData && onRoute) ? RenderMode.ENHANCED_3D
					: RenderMode.VECTOR;
			navState.setMapRenderType(requestedType);
		} else {
			navState.setMapRenderType(RenderMode.VECTOR);
		}
	}

	void setRouteListener(CameraRouteListener routeListener) {
		this.routeListener = routeListener;
	}

	/**
	 * Returns whether a transition started. The listener learns the old and new map types first,
	 * and the target is stored as the last render type for the later steps and stopTransition. The
	 * advanceTransition call finds PENDING, which has no case of its own, so nothing moves until
	 * the handler sets SCREENSHOT.
	 */
	boolean startTransition(RenderMode renderType) {
		boolean animating = false;

		if (canSwitchRenderMode(renderType)) {
			notifyRenderTypeChanged(resolveRenderType(getCurrentRenderMode()),
					resolveRenderType(renderType));

			glSurface.setEventHandler(handler);

			navState.setTransitionState(TransitionState.TRANSITION_PENDING);
			navState.setLastRenderType(renderType);
			advanceTransition();

			animating = true;
		}

		return animating;
	}

	/**
	 * When a transition is running, the target mode is applied at once and the scroll is undone
	 * and aborted. The rest runs in any case: listeners hear of a route change, the map type is
	 * set from the last render type, the state becomes STOP, the camera is updated and the top
	 * layer is hidden.
	 */
	void stopTransition() {
		if (isTransitioning()) {
			if (navView != null) {
				applyRenderMode(navState.getLastRenderType());
				navViewController.resume();
			}

			glParent.scrollTo(0, 0);

			if (scroller != null) {
				scroller.abortAnimation();
			}
		}
		notifyRouteChanged();

		navState.setRenderMode(resolveRenderType(navState.getLastRenderType()));

		navState.setTransitionState(TransitionState.TRANSITION_STOP);
		cameraController.updateCamera();

		ImageView topLayer = (ImageView) navView
				.findViewById(R.id.navview_content_img_top);
		if (topLayer != null) {
			topLayer.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Stores the trip and position, then applies resolveRenderMode's choice when canRecenter
	 * allows it. An enhanced target, only in 3D perspective, unlocks the map and updates the
	 * enhanced trip without animation, returning false; a vector target returns startTransition's
	 * result. A null trip returns false.
	 */
	boolean updateTripAndRender(ITrip trip, IUpdatePosition position) {
		boolean requestSent = false;

		if (trip != null) {
			this.trip = trip;
			this.position = position;

			if (canRecenter()) {
				RenderMode nextRenderMode = resolveRenderMode(trip);

				if (nextRenderMode != null) {
					boolean overivewSafe = (nextRenderMode != RenderMode.ENHANCED_3D || navState
							.getPerspective() == Perspective.PERSPECTIVE_3D);

					if (overivewSafe) {
						if (nextRenderMode == RenderMode.ENHANCED_3D) {
							navState.setMapLocked(false);
							mapRenderer.updateEnhancedTrip(trip, null);
						} else if (nextRenderMode == RenderMode.VECTOR) {
							requestSent = startTransition(nextRenderMode);
						}
					}
				}
			}
		}

		return requestSent;
	}

	/**
	 * With the camera config enabled, the surface renders only when asked to
	 * (RENDERMODE_WHEN_DIRTY).
	 */
	void ensureRenderer() {
		if (renderer == null) {
			renderer = new NavGlRenderer(this);
			glSurface.setRenderer(renderer);

			if (cameraConfig.isEnabled()) {
				glSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			}
		}
	}

	/**
	 * Only the first call while unlocked tries a transition; the lock stays set even if
	 * canSwitchRenderMode refuses it.
	 */
	void lockEnhancedMap() {
		if (!navState.isMapLocked()) {
			navState.setMapLocked(true);
			startTransition(RenderMode.ENHANCED_3D);
		}
	}

	void resumeIfStandard() {
		if (mapRenderer != null && glSurface != null
				&& mapRenderer.isStandardMode()) {
			navViewController.resume();
		}
	}

	/**
	 * The flag is set and the transition advanced only while the camera is not tilted; the
	 * overview mode check runs either way.
	 */
	void enableSound() {
		if (navState != null) {
			boolean cameraReady = !navState.isTilted();
			if (cameraReady) {
				navState.setSoundEnabled(true);
				advanceTransition();
			}
			updateOverviewMode();
		}
	}

	/**
	 * Same pattern as enableSound, but it is gated on the camera not animating.
	 */
	void markRouteLoaded() {
		if (navState != null) {
			boolean cameraReady = !navState.isAnimating();
			if (cameraReady) {
				navState.setRouteLoaded(true);
				advanceTransition();
			}
			updateOverviewMode();
		}
	}

	/**
	 * Enhanced mode needs a tilted camera and standard mode an animating one; a renderer in
	 * neither mode is never ready.
	 */
	boolean isReadyToRender() {
		return mapRenderer.isEnhancedMode() ? navState.isTilted()
				: mapRenderer.isStandardMode() ? navState.isAnimating() : false;
	}

	/**
	 * Picks a mode and applies it without animation, then pushes the trip position and either the
	 * route or the look-ahead maneuver to the renderer. On the main screen 2D always gives VECTOR,
	 * and in 3D an enhanced mode stays enhanced only while navigating on route without auto-zoom.
	 * Other screens, and unmatched cases, leave null, which keeps the current mode.
	 */
	void refreshCameraState() {
		RenderMode nextMode = null;
		switch (navState.getNavigationScreen()) {
		case NAVIGATION_MAIN:
			switch (navState.getPerspective()) {
			case PERSPECTIVE_2D:
				nextMode = RenderMode.VECTOR;
				break;
			case PERSPECTIVE_3D:
				switch (navState.getRenderMode()) {
				case VECTOR:
					nextMode = RenderMode.VECTOR;
					break;
				case ENHANCED_3D:
					if (TripUtils.isNavigatingOnRoute(trip)
							&& !navState.isAutoZoom()) {
						nextMode = RenderMode.ENHANCED_3D;
					} else {
						nextMode = RenderMode.VECTOR;
					}
					break;
				}
				break;
			}
			break;
		// There is no break here, but default only breaks, so VECTOR stands.
		case MANUEVER_LOOK_AHEAD:
			nextMode = RenderMode.VECTOR;
		default:
			break;
		}
		applyRenderModeChange(nextMode);

		mapRenderer.updateTripPosition(trip, position);

		switch (navState.getNavigationScreen()) {
		case NAVIGATION_MAIN:
			mapRenderer.updateRouteTrip(trip, null);
			break;
		case MANUEVER_LOOK_AHEAD:
			mapRenderer.updateTripState(trip, navState.getManeuverIndex());
			break;
		default:
			break;
		}
	}
}
