/*
 * A navigation state that builds route parameters from the request, sends a route request, and
 * turns each request callback (start, progress, route, completion, cancel, timeout, error) into a
 * progress-UI result plus updates to the shared NavigationSettings and its trip handle. onBegin
 * copies origin and destination, picks the route index from the request's location type, may
 * attach GPS history and start the NMAP feature, then hands the parameters to the nav controller.
 * The route index in settings ties the callbacks together: it picks reply types and codes, is
 * swapped with the waypoint index around partial routes, and is reset to -1 after failure. While
 * navigating a tracking session, onRoute also requests route and selector map tiles around the
 * route.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.NavProgressReply;
import com.jalnetec.app.atlasbook.core.request.NavReplyMessage;
import com.jalnetec.app.atlasbook.core.request.NavigationReplyType;
import com.jalnetec.app.atlasbook.core.request.NavigationRequest;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.navigation.session.SessionType;
import com.jalnetec.app.atlasbook.navigation.util.BoundingBox;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.preference.AvoidRouteOptions;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileParameters;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteParameters;
import com.jalnetec.pal.android.gps.FlaggedLocation;
import com.jalnetec.pal.gps.Point;
import com.jalnetec.util.Spatial;

import java.util.Vector;

public class RouteRequestHandler extends NavState {

	private NavigationRequest request;
	/**
	 * Holds the route index, waypoint index and trip handle that every callback except onCanceled
	 * reads or writes.
	 */
	NavigationSettings settings;

	/**
	 * Set on the first cancel so that later onCanceled calls do not start another
	 * CancelRequestThread.
	 */
	Thread cancelThread;

	/**
	 * Guards onBegin; no other method in this class synchronizes on it.
	 */
	Object lock = new Object();

	RouteRequestHandler(NavigationRequest request, ResumeNavigationState ctxt) {
		super(request, ctxt);
		this.settings = ctxt.getGpsSource();
		this.request = request;
	}

	/**
	 * Origin and destination go into new Place objects filled by copy and given copied locations,
	 * so the request's own Place objects are not handed to RouteParameters; avoid options are
	 * looked up by the trip handle's elapsed value, and the controller then applies them together
	 * with the reversed flag.
	 */
	private RouteParameters buildRouteParameters(NavigationRequest request) {
		boolean reversed = request.isReversed();
        AvoidRouteOptions avoidRouteOptions = UiEngine.getInstance().getRouteOptionsStore()
                .getOptions(settings.getTripHandle().getElapsed());

        Place destination = new Place();
        destination.copy(request.getDestination());
        destination.setLocation(request.getDestination().getLocation().copy());

        Place origin = new Place();
        origin.copy(request.getOrigin());
        origin.setLocation(request.getOrigin().getLocation().copy());

		// RouteParameters takes the destination before the origin.
		RouteParameters routeParameters = new RouteParameters(destination,
                origin, avoidRouteOptions,
                null);
		getController().configureRouteParameters(routeParameters, avoidRouteOptions, reversed);

		return routeParameters;
	}

	/**
	 * Capacity for the 3x3 block of tiles built in createRouteTiles.
	 */
	static final private int MAX_ROUTE_TILES = 9;

	/**
	 * Initial capacity for the selector list: at most two selector tiles are built per position,
	 * one for routeID2 and one for routeID3.
	 */
	static final private int MAX_ROUTE_IDS = 2;

	/**
	 * Builds the nine routeselector1 tiles of the 3x3 block centred on (tileX, tileY), each
	 * carrying routeID1, then sets routeID2 and routeID3 on every tile. Tiles that
	 * Utilities.updateTileBounds rejects for the bounding box are left out and dispatched one by
	 * one with event 120, so the result holds anywhere from 0 to 9 tiles.
	 */
	private Vector createRouteTiles(BoundingBox boundingBox, int tileX, int tileY, int zoom, byte[] routeID1
			, byte[] routeID2, byte[] routeID3, int routeTileCount) {

		float key2 = Float.MAX_VALUE;

		Vector tileRequestList = new Vector(MAX_ROUTE_TILES);

		// Order is the centre column, then the x-1 column, then the x+1 column, each as y, y+1,
		// y-1; the filtered list keeps this order.
		tileRequestList.add(new MapTile(tileX, tileY, zoom, "routeselector1", key2, routeTileCount, "192", "png", routeID1, false));

		tileRequestList.add(new MapTile(tileX, tileY + 1, zoom, "routeselector1", key2, routeTileCount, "192", "png", routeID1, false));

		tileRequestList.add(new MapTile(tileX, tileY - 1, zoom, "routeselector1", key2, routeTileCount, "192", "png", routeID1, false));

		tileRequestList.add(new MapTile(tileX - 1, tileY, zoom, "routeselector1", key2, routeTileCount, "192", "png", routeID1, false));

		tileRequestList.add(new MapTile(tileX - 1, tileY + 1, zoom, "routeselector1", key2, routeTileCount, "192", "png", routeID1, false));

		tileRequestList.add(new MapTile(tileX - 1, tileY - 1, zoom, "routeselector1", key2, routeTileCount, "192", "png", routeID1, false));

		tileRequestList.add(new MapTile(tileX + 1, tileY, zoom, "routeselector1", key2, routeTileCount, "192", "png", routeID1, false));

		tileRequestList.add(new MapTile(tileX + 1, tileY + 1, zoom, "routeselector1", key2, routeTileCount, "192", "png", routeID1, false));

		tileRequestList.add(new MapTile(tileX + 1, tileY - 1, zoom, "routeselector1", key2, routeTileCount, "192", "png", routeID1, false));

		Vector newTileRequestList = new Vector(MAX_ROUTE_TILES);

		MapTile tile = null;

		for (int i = 0; i < tileRequestList.size(); i++) {
			tile = (MapTile) tileRequestList.get(i);
			tile.setRouteId2(routeID2);
			tile.setRouteId3(routeID3);
			if (Utilities.updateTileBounds(boundingBox, tile.getX(), tile
					.getY(), tile.getZ())) {
				newTileRequestList.add(tile);
			} else {
				// report the tile as invalid
				Object[] str = new Object[1];
				str[0] = tile;
				// Each rejected tile is sent alone in a one-element array, with a null third
				// argument.
				UiEngine.getInstance().dispatch(120, str, null);
			}
		}

		return newTileRequestList;
	}

	/**
	 * Maps the request's location type to the route index that later callbacks read: type 0 gives
	 * 3, type 5 gives 5, any other type gives 1. For example a type 5 request leaves index 5, so
	 * onRoute replies with NAVI_REPLY_TYPE_DIRECTION unless the waypoint swap has changed the
	 * index.
	 */
	private void applyRouteSettings(RouteParameters routeParameters) {

		if (request.getLocationType() == 0)
            settings.setRouteIndex(3);
		else if (request.getLocationType() == 5)
            settings.setRouteIndex(5);
		else
            settings.setRouteIndex(1);

		// GPS history is attached only for location type 0, and it is copied so later GPS samples do
		// not change the list held by the request.
		if (request.getLocationType() == 0) {
            com.jalnetec.nb.navigation.GPSHistory historicMovement = UiEngine
                    .getInstance()
                    .getLocationHelper()
                    .getGpsHistory(
                            Preferences.getInstance()
                                    .getMinSpeedValidHeading()).copy();
            routeParameters.setGpsHistory(historicMovement);
		}

	}

    /**
     * Builds the tiles for one grid position: a routeselector2 tile when routeID2 is set and a
     * routeselector3 tile when routeID3 is set, each carrying all three route IDs and filtered
     * through the bounding box as in createRouteTiles. A base_map tile without route IDs is
     * appended after filtering, so it is returned even where the bounds check would reject that
     * position; with a single route the result is only that base-map tile.
     */
    private Vector createSelectorTiles(BoundingBox boundingBox, int tileX, int tileY, int zoom, byte[] routeID1
            , byte[] routeID2, byte[] routeID3, int routeTileCount) {
        float key2 = Float.MAX_VALUE;

        Vector tileRequestList = new Vector(MAX_ROUTE_IDS);

        MapTile mapTile = null;

        if (routeID2 != null) {
            mapTile = new MapTile(tileX, tileY, zoom, "routeselector2",
                    key2, routeTileCount, "192", "png", routeID1, false);
            mapTile.setRouteId2(routeID2);
            mapTile.setRouteId3(routeID3);
            tileRequestList.add(mapTile);
        }

        if (routeID3 != null) {
            mapTile = new MapTile(tileX, tileY, zoom, "routeselector3",
                    key2, routeTileCount, "192", "png", routeID1, false);
            mapTile.setRouteId2(routeID2);
            mapTile.setRouteId3(routeID3);
            tileRequestList.add(mapTile);
        }

        // Room for the two selector tiles plus the base-map tile.
        Vector newTileRequestList = new Vector(3);

        for (int i = 0; i < tileRequestList.size(); i++) {
            mapTile = (MapTile) tileRequestList.get(i);
            if (Utilities.updateTileBounds(boundingBox, mapTile.getX(),
                    mapTile.getY(), mapTile.getZ())) {
                newTileRequestList.add(mapTile);
            } else {
                // report the tile as invalid
                Object[] str = new Object[1];
                str[0] = mapTile;
                UiEngine.getInstance().dispatch(120, str, null);
            }
        }

        mapTile = new MapTile(tileX, tileY, zoom, "base_map", key2,
                routeTileCount, "192", "png", false);

        newTileRequestList.add(mapTile);

        return newTileRequestList;
    }

	/* *****************************************************************
	 * RTS
	 * *****************************************************************/
	private void requestRouteTiles(Vector resultRouteList) {
		// Puts the midpoint of the first trip's overall extent and a zero span into one-element
		// arrays that Utilities.calcMapBounds can write back through; the span is then used as the
		// zoom level, and the centre is converted to tile coordinates at that zoom. Two tile
		// requests follow: the 3x3 route block, then selector and base-map tiles for the same nine
		// positions.
		try {
			// A null or empty trip list requests nothing.
			if (resultRouteList == null || resultRouteList.size() == 0)
				return;

			Point[] bounds = ((ITrip) resultRouteList.get(0)).getRouteInfo().getOverallRouteExtent();
			double[] lat = new double[1];
			double[] lon = new double[1];
			// The midpoint is the plain average of the two extent corners, e.g. latitudes 40.0 and
			// 41.0 give 40.5.
			lat[0] = (bounds[0].getLatitude() + bounds[1].getLatitude()) / 2.0;
			lon[0] = (bounds[0].getLongitude() + bounds[1].getLongitude()) / 2.0;
			float[] span = new float[1];
			span[0] = 0;
			Utilities.calcMapBounds(bounds[0].getLatitude(),
					bounds[0].getLongitude(), bounds[1].getLatitude(),
					bounds[1].getLongitude(), lat, lon, span);
			int[] tileX = new int[1];
			int[] tileY = new int[1];
			Spatial.latlonToTile(lat[0], lon[0], (int) span[0], tileX, tileY);

			// The same buffer size is passed as the route tile count to every tile built below.
			int routeTileCount = UiEngine.getInstance().getE2Helper().getBufferSize();

			byte[] routeID1 = (resultRouteList.get(0) == null) ? null : ((ITrip) resultRouteList
					.get(0)).getRouteInfo().getRouteID();

			// A second or third trip that is missing or null leaves its route ID null, which drops
			// the matching selector tile in createSelectorTiles.
			byte[] routeID2 = (resultRouteList.size() >= 2 && resultRouteList.get(1) != null) ? ((ITrip) resultRouteList
					.get(1)).getRouteInfo().getRouteID()
					: null;
			byte[] routeID3 = (resultRouteList.size() >= 3 && resultRouteList.get(2) != null) ?
					((ITrip) resultRouteList.get(2)).getRouteInfo().getRouteID()
							: null;

			BoundingBox boundingBox = settings.getTripHandle().getBoundingBox();

			MapTileParameters routeMapParams = new MapTileParameters(false);
			routeMapParams.getRequestTiles().addAll(createRouteTiles(boundingBox, tileX[0], tileY[0], (int) span[0], routeID1, routeID2, routeID3 , routeTileCount));

			UiEngine.getInstance().getMapTileManager().requestTiles(routeMapParams);

			// Selector tiles are gathered for the row y, then y-1, then y+1, each as x, x-1, x+1,
			// and sent together in one request.
			Vector routeSelectorTiles = new Vector();

			routeSelectorTiles.addAll(createSelectorTiles(boundingBox, tileX[0], tileY[0], (int)span[0], routeID1, routeID2, routeID3, routeTileCount));
			routeSelectorTiles.addAll(createSelectorTiles(boundingBox, tileX[0] - 1, tileY[0], (int)span[0], routeID1, routeID2, routeID3, routeTileCount));
			routeSelectorTiles.addAll(createSelectorTiles(boundingBox, tileX[0] + 1, tileY[0], (int)span[0], routeID1, routeID2, routeID3, routeTileCount));

			routeSelectorTiles.addAll(createSelectorTiles(boundingBox, tileX[0], tileY[0] - 1, (int)span[0], routeID1, routeID2, routeID3, routeTileCount));
			routeSelectorTiles.addAll(createSelectorTiles(boundingBox, tileX[0] - 1, tileY[0] - 1, (int)span[0], routeID1, routeID2, routeID3, routeTileCount));
			routeSelectorTiles.addAll(createSelectorTiles(boundingBox, tileX[0] + 1, tileY[0] - 1, (int)span[0], routeID1, routeID2, routeID3, routeTileCount));

			routeSelectorTiles.addAll(createSelectorTiles(boundingBox, tileX[0], tileY[0] + 1, (int)span[0], routeID1, routeID2, routeID3, routeTileCount));
			routeSelectorTiles.addAll(createSelectorTiles(boundingBox, tileX[0] - 1, tileY[0] + 1, (int)span[0], routeID1, routeID2, routeID3, routeTileCount));
			routeSelectorTiles.addAll(createSelectorTiles(boundingBox, tileX[0] + 1, tileY[0] + 1, (int)span[0], routeID1, routeID2, routeID3, routeTileCount));

			MapTileParameters routeSelectorMapParams = new MapTileParameters(false);
			routeSelectorMapParams.getRequestTiles().addAll(routeSelectorTiles);

			UiEngine.getInstance().getMapTileManager().requestTiles(routeSelectorMapParams);
		} catch (Exception e) {
			// Any exception while building or requesting tiles is logged as a warning, and the
			// remaining tiles are not requested.
			NavLog.logWarningWithTag(getStateName(), "startRTSMapRequest", e.toString());
		}

	}

	private void registerNmapCallback() {
		// The NMAP feature is started with a PrefetchTask for this state only when Utilities
		// reports tracking as disabled.
		if (!Utilities.isTrackingEnabled()) {
			FeatureManager.getInstance().startFeatureByName("NMAP", new PrefetchTask(this));
		}
	}

	@Override
	protected void onBegin() {
		// The whole setup runs under lock; because the route index is set and GPS history attached
		// before doNav sends the request, callbacks from that request read the new index.
		synchronized(lock) {
			super.onBegin();

			RouteParameters routeParameters = buildRouteParameters(getRequest());
            settings.buildPreferences();
			applyRouteSettings(routeParameters);
			registerNmapCallback();
			getController().getController().getNavController().doNav(routeParameters);
		}

	}

	/**
	 * Posts code 3 with the error, its error code replaced by the current route index, then stops
	 * GPS listening and resets the index to -1. The reset comes after the post, so the error still
	 * carries the index in use, e.g. 3 for a location-type-0 request.
	 */
	@Override
	public void onRequestError(NBException nbException) {
		super.onRequestError(nbException);
		ErrorResult err = new ErrorResult(nbException);
		err.setErrorCode(settings.getRouteIndex());
		if (getController().getProgressUi() != null) getController().getProgressUi()
				.postResult(3, err);
		getController().stopGpsListening();
		settings.setRouteIndex(-1);
	}

	/**
	 * Clears stored routes and pauses when a reroute is pending, then stores the new trips unless
	 * settings report ready. tripList must hold at least one trip, since its first element is read
	 * without a check.
	 */
	@Override
	public void onRoute(Vector tripList) {
		super.onRoute(tripList);

		settings.getTripHandle().clearRoutes();

		if (settings.isReroute())
            settings.setPaused(true);

		// A partial first trip saves the route index into the waypoint index; a later full trip
		// restores the route index from it and clears the waypoint index to -1.
		if ((((ITrip) tripList.get(0)).isPartialRoute())) {
            settings.setWaypointIndex(settings.getRouteIndex());
		} else if (settings.getWaypointIndex() != -1) {
            settings.setRouteIndex(settings.getWaypointIndex());
            settings.setWaypointIndex(-1);
		}

		// When settings report ready the route is only logged as cancelled: nothing is stored and
		// no reply is posted.
		if (settings.isReady()) {
			NavLog.logWarningWithTag("NSE", getStateName(), "request has cancelled.");
		} else {
            settings.getTripHandle().setRoutes(tripList);
            settings
					.getTripHandle()
					.setRouteError(
							((ITrip) tripList.get(0)).getRouteInfo()
									.getRouteError());
            settings.getTripHandle().setDetourExtent(
					((ITrip) tripList.get(0)).getRouteInfo()
							.getOverallRouteExtent());

            // The trip is installed only when not navigating or while recalculating, and only for
            // a Tracking_nav session; reroute is then flagged unless the route error equals 3000.
            if (!settings.getTripHandle().isNavigating() || settings.getTripHandle().isRecalculating()) {
                if (settings.getTripHandle().getSessionType() == SessionType.Tracking_nav) {
                    settings
							.setReroute(((ITrip) tripList.get(0)).getRouteInfo()
									.getRouteError() != 3000);
                    getController().getController().setTrip((ITrip) tripList.get(0));
                    settings.getTripHandle().setTrip(
							(ITrip) tripList.get(0));
                    settings.getTripHandle().resetNavigationState();
					NavLog
							.logInfoWithTag(
									"NSE",
									getStateName(),
									"onRouteProcessed: "
											+ ((ITrip) tripList.get(0)).getRouteInfo()
													.getOrigin().getLocation());
					NavLog.logInfoWithTag("NSE",
							getStateName(), "onRouteProcessed: "
									+ ((ITrip) tripList.get(0))
											.getNavigationState()
											.getInitialFix());
                    NavLog.logVerboseWithTag("NSE",
							getStateName(), "onRouteProcessed: "
                            + settings.getRouteIndex());
				}
			}
			
			Location originalLocation = settings.getTripHandle().getStartPlace()
					.getLocation();
			double currentlat = originalLocation.getLatitude();
			double currentlng = originalLocation.getLongitude();
			// When both start coordinates equal -999.0, the trip handle's destination place is
			// replaced with the first trip's destination.
			if (currentlat == -999.0 && currentlng == -999.0) {
                settings
						.getTripHandle()
						.setDestinationPlace(
								((ITrip) tripList.get(0)).getRouteInfo()
										.getDestination());
			}
			TripUtils.ignoreMessage("onRouteProcessed");

			if (getController().getProgressUi() != null) {
				NavigationReplyType replyType = null;
                // The route index picks the reply type: 3 summary, 5 direction, 6 recalc, anything
                // else normal; e.g. index 1, from a location type other than 0 or 5, gives
                // NAVI_REPLY_TYPE_NORMAL.
                if (settings.getRouteIndex() == 3)
					replyType = NavigationReplyType.NAVI_REPLY_TYPE_SUMMAY;
                else if (settings.getRouteIndex() == 5)
					replyType = NavigationReplyType.NAVI_REPLY_TYPE_DIRECTION;
                else if (settings.getRouteIndex() == 6)
					replyType = NavigationReplyType.NAVI_REPLY_TYPE_RECALC;
				else
					replyType = NavigationReplyType.NAVI_REPLY_TYPE_NORMAL;

                // While navigating and not recalculating, a Tracking_nav session also requests
                // tiles for the routes before code 6 is posted; otherwise an uncertain GPS posts a
                // location-uncertain reply instead of the chosen reply type.
                if (settings.getTripHandle().isNavigating() && !settings.getTripHandle().isRecalculating()) {
                    if (settings.getTripHandle().getSessionType().equals(SessionType.Tracking_nav)) {
                        requestRouteTiles(tripList);
                    }

                    getController().getProgressUi()
							.postResult(
									6,
									new NavReplyMessage().setType(replyType));
				} else {
					if (getController().isUncertainGps()) {
						// The settings location must be a FlaggedLocation here, because it is cast
						// before being wrapped.
						getController().getProgressUi().postResult(
								6,
								new NavReplyMessage((FlaggedLocation) settings.getLocation(), NavigationReplyType.NAVI_REPLY_TYPE_LOCATION_UNCERTAIN));
					} else {
						NavReplyMessage data = new NavReplyMessage().setType(replyType);
						getController().getProgressUi().postResult(
								6, data);
					}

				}
				TripUtils.ignoreMessage("SEND RESULT");
			} else {
				TripUtils.ignoreMessage("mNavListener is null");
			}
		}
	}

	@Override
	protected void onCanceled() {
		// Only the first call cancels: it runs the base handler and starts a CancelRequestThread.
		// cancelThread is not cleared in this class, so later calls on this state do nothing.
		if (cancelThread == null) {
			super.onCanceled();
			cancelThread = new CancelRequestThread(this, "CANCEL_GETTING_ROUTE");
			cancelThread.start();
		}
	}

	@Override
	public void onRouteOptionChanged(Vector tripList) {
		super.onRouteOptionChanged(tripList);

        settings.getTripHandle().clearRoutes();

		if ((((ITrip) tripList.get(0)).isPartialRoute()))
            settings.setWaypointIndex(settings.getRouteIndex());
		else if (settings.getWaypointIndex() != -1) {
            settings.setRouteIndex(settings.getWaypointIndex());
            settings.setWaypointIndex(-1);
		}

		if (settings.isReady()) {
			NavLog.logWarningWithTag("NSE", getStateName(), "request has cancelled.");
		} else {
			// clear previous route before add a new one
            settings.getTripHandle().clearRoutes();
            settings.getTripHandle().setRoutes(tripList);
            settings
					.getTripHandle()
					.setRouteError(
							((ITrip) tripList.get(0)).getRouteInfo()
									.getRouteError());
            settings.getTripHandle().setDetourExtent(
					((ITrip) tripList.get(0)).getRouteInfo()
							.getOverallRouteExtent());

			Location originalLocation = settings.getTripHandle().getStartPlace()
					.getLocation();
			double currentlat = originalLocation.getLatitude();
			double currentlng = originalLocation.getLongitude();
			if (currentlat == -999.0 && currentlng == -999.0) {
                settings
						.getTripHandle()
						.setDestinationPlace(
								((ITrip) tripList.get(0)).getRouteInfo()
										.getDestination());
			}
			if (getController().getProgressUi() != null) {
				NavigationReplyType replyType = null;

				replyType = NavigationReplyType.NAVI_REPLY_TYPE_DIRECTION;

					NavReplyMessage data = new NavReplyMessage().setType(replyType);
					getController().getProgressUi().postResult(
							6, data);

				TripUtils.ignoreMessage("SEND RESULT");
			} else {
				TripUtils.ignoreMessage("mNavListener is null");
			}
		}

	}

	@Override
	public void onRequestTimedOut() {
		super.onRequestTimedOut();
		// Posts code 5 with progress 100 and the route index before resetting the index to -1, so
		// the reply still carries the old index.
		if (getController().getProgressUi() != null) getController().getProgressUi().postResult(
				5, new NavProgressReply(100,
                        settings.getRouteIndex()));
		getController().stopGpsListening();
        settings.setRouteIndex(-1);
	}

	@Override
	public void onRequestProgress(int percentage) {
		super.onRequestProgress(percentage);
		// Progress is forwarded under code 2 with the current route index, which is left
		// unchanged.
		if (getController().getProgressUi() != null) getController().getProgressUi().postResult(
				2,
				new NavProgressReply(percentage, settings.getRouteIndex()));
	}

	@Override
	public void onRequestCancelled() {
		super.onRequestCancelled();
		// Does nothing beyond the base call when settings report ready; otherwise posts code 0,
		// stops the controller only if no trip is set and the trip handle is not finishing, then
		// stops GPS listening, turns tracking back on and resets the route index to -1.
		if (!settings.isReady()) {
			if (getController().getProgressUi() != null) getController().getProgressUi().postResult(
					0, null);
			if (settings.getTripHandle().getTrip() == null
                    && !settings.getTripHandle().isFinishing())
				getController().getController().stop();
			NavLog.logVerboseWithTag("NSE",
					getStateName(), "onRequestCancelled NavigationStatus "
					+ getController().getGpsSource().getTripHandle().getStatus());
			NavLog.logInfoWithTag("NSE",
					getStateName(),
					"GPSTracing: stopGPSListening in onRequestCancelled");
			getController().stopGpsListening();
            getController().setTrackingEnabled(true);
            settings.setRouteIndex(-1);
		}
	}

	@Override
	public void onRequestComplete() {
		super.onRequestComplete();

        // Only route index 1 changes state here: while navigating and not recalculating it moves
        // to SELECT_ROUTE; otherwise an uncertain GPS moves to GETTING_CERTAIN_GPS, and a certain
        // GPS feeds the last known location to the nav controller before refreshing the fix.
        if (settings.getRouteIndex() == 1) {
            if (settings.getTripHandle().isNavigating() && !settings.getTripHandle().isRecalculating()) {
				transitionTo(NavStartStep.SELECT_ROUTE);
			} else {
				if (getController().isUncertainGps()) {
					transitionTo(NavStartStep.GETTING_CERTAIN_GPS);
				} else {
					try {
                        if (settings.getLocation() != null) {
                            NavLog.logInfoWithTag("NSE",
									this.getStateName(),
                                    "fill with last known gps");
							getController().getController().getNavController().updateNav(
                                    Utilities.toGpsDataFromAndroid(settings
											.getLocation()),
                                    settings.getTripHandle().getTrip());
						}
					} catch (NBException exp) {
						// An NBException from updateNav is only logged, and refreshFix still runs.
						NavLog.logException(exp);
					}
					getController().refreshFix();
				}
			}
		}

		int state;
        // The code 1 reply carries the route index when it is 1 and the waypoint index otherwise;
        // e.g. a full route at index 3 with no saved waypoint sends -1.
        if (settings.getRouteIndex() == 1)
            state = settings.getRouteIndex();
		else
            state = settings.getWaypointIndex();
		if (getController().getProgressUi() != null) getController().getProgressUi().postResult(
				1, new NavProgressReply(
						0, state));

        // With no saved waypoint the index moves to 11 while navigating and not recalculating, or
        // to 2 otherwise; a saved waypoint leaves it unchanged.
        if (settings.getWaypointIndex() == -1) {
            if (settings.getTripHandle().isNavigating() && !settings.getTripHandle().isRecalculating()) {
                settings.setRouteIndex(11);
			} else {
                settings.setRouteIndex(2);
			}
		}
	}

	@Override
	public void onRequestStart() {
		// Both branches reply with progress 0 and the current route index; only the index-8 branch
		// turns tracking off without looking at the trip.
		super.onRequestStart();

        // Route index 8 always sends progress code 4. Like the other callbacks, these
        // notifications are skipped when no progress UI is attached.
        if (settings.getRouteIndex() == 8) {
            getController().setTrackingEnabled(false);
			if (getController().getProgressUi() != null) getController().getProgressUi().postResult(
					4,
					new NavProgressReply(0, settings.getRouteIndex()));
		} else {
			int index = 2;
			// turn off tracking unless a partial route still has to be built
            ITrip trip = settings.getTripHandle().getTrip();
			if (trip == null || (trip != null && !trip.isPartialRoute()))
                getController().setTrackingEnabled(false);
			// Location type 2 switches the start notification from code 2 to code 4.
			if (request.getLocationType() == 2)
				index = 4;
			if (getController().getProgressUi() != null) getController().getProgressUi().postResult(index,
					new NavProgressReply(0, settings.getRouteIndex()));
		}
	}

}
