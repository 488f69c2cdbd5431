/*
 * Runs map prefetching on each navigation update for non-pedestrian trips: vector-map turn-map and
 * sliding-window prefetch, a unified-map controller and an enhanced-content prefetcher. process
 * creates the vector-map helpers on its first call with vector maps enabled, stores the route,
 * then calls updateVectorMap. updateVectorMap uses the nextPrefetchTime timer in isPrefetchDue to
 * space prefetches and starts a tile request when the cache has pending tiles. destroy resets and
 * drops each helper, so a later process call builds them again.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.pal.gps.GPSPosition;

import sdk.EnhancedContentPrefetcher;
import sdk.HcHandlerListener;
import sdk.NBInternal;
import sdk.NavTrip;
import sdk.NavigationContext;
import sdk.RoutePrefetcher;
import sdk.TurnMapPrefetcher;
import sdk.MapPrefetchController;
import sdk.VectorMapCache;
import sdk.VectorMapRequestHandler;
import sdk.ViewProjector;

public class MapProcessor extends NavProcessor {
	/**
	 * Its callbacks do nothing, so the result of the tile request started in updateVectorMap,
	 * errors and timeouts included, is not reported from here.
	 */
	static class EmptyRequestListener implements HcHandlerListener {

		@Override
		public void handleHcResult(VectorMapCache vmap, NBHandler caller) {
		}

		@Override
		public void onRequestCancelled(NBHandler caller) {
		}

		@Override
		public void onRequestComplete(NBHandler caller) {
		}

		@Override
		public void onRequestError(NBException nbException, NBHandler caller) {
		}

		@Override
		public void onRequestProgress(int percentage, NBHandler caller) {
		}

		@Override
		public void onRequestStart(NBHandler caller) {
		}

		@Override
		public void onRequestTimedOut(NBHandler caller) {
		}
	}

	private VectorMapRequestHandler vectorMapHandler;
	private NavTrip route;
	private boolean prefetchTurnMap;
	/**
	 * Zero means the prefetch timer is unarmed; isPrefetchDue arms it, and onQueryCompleted can
	 * disarm it.
	 */
	private long nextPrefetchTime = 0;
	private VectorMapProperty vectorMapProperty;
	private TurnMapPrefetcher prefetcher;

	private RoutePrefetcher slidingPrefetcher;

	private EnhancedContentPrefetcher enhancedContentLoader;

	private MapPrefetchController unifiedMap;

	MapProcessor(NavigationContext context) {
		super(context);
		if (navPreferences.isUnifiedMap()) {
			unifiedMap = new MapPrefetchController(context);
		}

	}

	private void updateVectorMap() {

		VectorMapCache vmCache = null;
		// Turn-map prefetch runs when explicitly requested or, in sliding mode, when the property
		// allows it during sliding; sliding-window prefetch runs whenever sliding mode is on.
		boolean pfTurnMap = (prefetchTurnMap || (navPreferences.isSlidingVecMapMode() && vectorMapProperty.isTurn_map_prefetch_in_sliding()));
		boolean pfSlidingWindow = navPreferences.isSlidingVecMapMode();

		// When a turn-map request is pending, the OR skips isPrefetchDue, so the timer is neither
		// checked nor armed on that pass.
		if (prefetchTurnMap || isPrefetchDue()) {
			if (pfTurnMap || pfSlidingWindow) {
				vmCache = (VectorMapCache) vectorMapHandler.getVectorMap();
				vmCache.updateFlags(0, 1);
			}

			if (pfTurnMap) {
				prefetcher.prepare(route, context);
				prefetchTurnMap = false;
			}

			if (pfSlidingWindow) {
				slidingPrefetcher.prepare(route, context);
				// Schedules the next sliding prefetch one interval, in milliseconds, from now.
				nextPrefetchTime = System.currentTimeMillis() + vectorMapProperty.getSliding_mode_prefetch_interval();
			}
		}

		if (navPreferences.isNAV_VECMAP()) {
			vmCache = (VectorMapCache) vectorMapHandler.getVectorMap();
			if (vmCache.hasPendingTiles()) {
				vectorMapHandler.setListener(new EmptyRequestListener());
				try {
					// A rejected start throws IllegalStateException, which is caught so the
					// navigation update carries on.
					vectorMapHandler.startRequest();
				} catch (IllegalStateException e) {
					// the request could not be started; ignored
				}
			}
		}

	}

	/**
	 * The first call only arms the timer, at once for a non-default connection type or after the
	 * initial delay otherwise, and returns false. Later calls report a prefetch due when the time
	 * has passed or tiles are pending, provided no request is in progress, the navigation status
	 * is 5 and the route has an initial match.
	 */
	private boolean isPrefetchDue() {
		if (nextPrefetchTime == 0) {
			if (!NBInternal.getInstance().usesDefaultConnectionType()) {
				nextPrefetchTime = System.currentTimeMillis();
			}
			else {
				nextPrefetchTime = vectorMapProperty.getInitial_prefetch_delay() + System.currentTimeMillis();
			}
			return false;
		}

		boolean fetchNow = nextPrefetchTime < System.currentTimeMillis() || ((VectorMapCache) vectorMapHandler.getVectorMap()).pendingCount() > 0;
		return (fetchNow && !vectorMapHandler.isRequestInProgress() && route.getNavigationState().getStatus() == 5 && route.getNavigationState().isInitialRouteMatch());
	}

    @Override
	public void destroy() {
		vectorMapProperty = null;

		if (slidingPrefetcher != null) {
			slidingPrefetcher.reset();
			slidingPrefetcher = null;
		}

		route = null;
		if (prefetcher != null) {
			prefetcher.reset();
			prefetcher = null;
		}

		if (vectorMapHandler != null) {
			vectorMapHandler.release();
			vectorMapHandler = null;
		}

		if (enhancedContentLoader != null) {
			enhancedContentLoader.reset();
			enhancedContentLoader = null;
		}
		if (unifiedMap != null) {
			unifiedMap.reset();
			unifiedMap = null;
		}
	}

	public boolean isPrefetchTurnMap() {
		// In unified-map mode the controller's enabled state takes the place of the local flag.
		if (navPreferences.isUnifiedMap() && unifiedMap != null) {
			return unifiedMap.isEnabled();
		}
		else {
			return prefetchTurnMap;
		}
	}

    @Override
	public void onQueryCompleted(int statusCode) {
		super.onQueryCompleted(statusCode);
		if (!NBInternal.getInstance().usesDefaultConnectionType()) {
			// Zeroing disarms the timer, so the next isPrefetchDue call rearms it for the current
			// time and returns false.
			nextPrefetchTime = 0;
		}
	}

	/**
	 * Needs unifiedMap to exist, which requires unified-map mode to have been on at construction
	 * or during an earlier process call.
	 */
	public void prefetchUMInitPoint(double x, double y) {
		unifiedMap.addPoint(x, y);
	}

    @Override
	public void process(GPSPosition position, NavTrip route, NavListener listener) throws NBException {
		super.process(position, route, listener);
		
		if(!navPreferences.isPedestrianNavigation()) {
			if (navPreferences.isNAV_VECMAP()) {
				if (vectorMapHandler == null) {
					vectorMapHandler = (VectorMapRequestHandler) context.getVectorMapHandler();
					vectorMapProperty = vectorMapHandler.getProperty();
					prefetcher = new TurnMapPrefetcher(vectorMapHandler, context);
					slidingPrefetcher = new RoutePrefetcher(vectorMapHandler, context);
				}
				else {
					ViewProjector.resetBuffers();
				}
				// updateVectorMap and isPrefetchDue read this route, so it is stored first.
				this.route = route;
				updateVectorMap();
			}
	
			// unifiedMap is created when unified map mode is on and it does not exist yet.
			if (navPreferences.isUnifiedMap()) {
				if (unifiedMap == null) {
					unifiedMap = new MapPrefetchController(context);
				}
				unifiedMap.prepare(route, context);
			}
	
			RouteConfiguration config = route.getRouteParameters().getRouteConfiguration();
			// The loader is created the first time any of these four content types is enabled and
			// then kept, but prepare runs only while one of them is enabled.
			if (config.isEnabled(RouteConfiguration.ENHANCED_CONTENT_MODEL) || 
					config.isEnabled(RouteConfiguration.MOTORWAY_JUNCTION_OBJECTS) ||
					config.isEnabled(RouteConfiguration.OVERHEAD_SIGNS) ||
						config.isEnabled(RouteConfiguration.SPEED_LIMITS)) {
	
				if (enhancedContentLoader == null) {
					enhancedContentLoader = new EnhancedContentPrefetcher(context);
				}
				enhancedContentLoader.prepare(route, context);
			}
		}
	}

    @Override
	public void reset() {
		super.reset();
		if (enhancedContentLoader != null)
			enhancedContentLoader.onFrameStart();
		if (unifiedMap != null)
			unifiedMap.onFrameStart();
	}

	public void setPrefetchTurnMap(boolean prefetchFlag) {
		prefetchTurnMap = prefetchFlag;
		if (navPreferences.isUnifiedMap() && unifiedMap != null) {
			unifiedMap.setEnabled(prefetchFlag);
		}
	}
}
