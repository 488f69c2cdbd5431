/*
 * Controller that drives a TileMapView: it keeps the zoom level, selected place, focus location
 * and GPS position, and turns requests such as zooming, centring, fitting a route or showing
 * traffic incidents into calls on the view. Route fitting works out a bounding box or zoom here,
 * then posts a task carrying those values to the view, so the move runs later on the UI thread.
 * Traffic incidents go from showTrafficIncidents into a result cache whose key is held in
 * cacheKey; showIncidentsForCache turns the cached entries into markers, and getSelectedPoi finds
 * them again through each marker's intent extras. Markers are built only while the view has window
 * focus and isSatelliteEnabled is true, so onWindowFocusChanged and setMapActive replay or
 * invalidate the cache key. The static lastFix array is shared by every instance and carries the
 * last zoom and scale from zoomTo to showTripRoute.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.util.BoundingBox;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.pal.gps.GPSPosition;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class TileMapControl {
	TileMapView mapView;
	int zoomLevel;
	private ZoomLevelListener zoomListener;
    /**
     * Last position given to setGpsPosition; fitRouteDestination reads its uncertainty, so this
     * must be set before that call.
     */
    GPSPosition gpsPosition = null;

	/**
	 * Set by the first centerOnPoint, so the traffic zoom check is posted only once per
	 * controller.
	 */
	private boolean centeredOnce = false;

	// Off: GPS fixes no longer recenter the map (on-call mode).
	private boolean followEnabled = true;

	// Off: drawing a trip route keeps the user's view instead of fitting the route.
	private boolean autoZoom = true;

	/**
	 * Updated by setSelectedPlace and setFocusLocation; read back only through getFocusLocation.
	 */
	private Location focusLocation = null;

	private Place selectedPlace = null;

	private MapControlsPanel bubbleView;

	public TileMapControl(TileMapView mv) {
		mapView = mv;
	}

	public Place getSelectedPlace() {
		return selectedPlace;
	}

	public boolean isMapReady() {
		return mapView.hasBubbles();
	}

	public boolean isMapActive() {
		return mapView.isBubbleVisible();
	}

	/**
	 * Notifies the listener before the view changes, records the level in the shared lastFix with
	 * a scale of zero, and returns what the view's setZoomLevel returns.
	 */
	public int zoomTo(int level) {
		zoomLevel = level;
		if (zoomListener != null) {
			zoomListener.onLevelChanged(zoomLevel);
		}
		lastFix[0] = level;
		lastFix[1] = 0f;
		return mapView.setZoomLevel(level);
	}

	/**
	 * Unlike zoomTo, this leaves lastFix untouched and applies the scale to the view before the
	 * level.
	 */
	public int zoomToScaled(int level, float scale) {
		zoomLevel = level;
		if (zoomListener != null) {
			zoomListener.onLevelChanged(zoomLevel);
		}
		mapView.setScale(scale);
		return mapView.setZoomLevel(level);
	}

	public MapControlsPanel createBubbleView(TileMapView tileMapView,
			View infoView, TextView messageView, Context context) {
		// Three cases: with no view and no context, the panel wraps this controller's own view
		// without a context; with a view, it uses that view and the context; with only a context,
		// nothing is built and the previous panel, possibly null, is returned.
		if (tileMapView == null && context == null) {
			bubbleView = new MapControlsPanel(infoView, mapView, messageView, null);

		} else if (tileMapView != null) {
			bubbleView = new MapControlsPanel(infoView, tileMapView, messageView, context);
		}
		return bubbleView;
	}

	public MapOverlayItem findOverlayItem(int kRoute, boolean b) {
		return mapView.findBubble(kRoute, b);
	}

	public void centerOnLatLon(double lat, double lon, int zoom) {
		// Zooming comes before centring because centerOnPoint converts the point at the view's
		// tile zoom at that moment.
		zoomTo(zoom);
		centerOnPoint(new GeoPoint(lat, lon));
	}

	public void centerOnLatLonScaled(double lat, double lon, int zoom, float widthToHeightRatio) {
		zoomToScaled(zoom, widthToHeightRatio);
		centerOnPoint(new GeoPoint(lat, lon));
	}

	public void showTripRoute(int tabIndex, Vector trips, byte[][] keys, Location focusLoc, BoundingBox box) {

		// trips must hold an ITrip at tabIndex; the same index also picks the route selector tag.
		RouteInformation ri = ((ITrip)trips.get(tabIndex)).getRouteInfo();
		String routeSelector = getRouteSelectorTag(tabIndex);

		// With autoZoom off the view stays as it is. Without a focus location the map fits the
		// whole route extent. Otherwise it centres on the focus location at its getTz() zoom,
		// scaled by lastFix[1], which is zero after any zoomTo.
		if (!autoZoom) {
			// the user's view stays
		} else if(focusLoc == null){
			fitRouteExtent(ri, true, routeSelector, getRouteExtent(ri));
		}else{
			centerOnLatLonScaled(focusLoc.getLatitude(), focusLoc.getLongitude(),
					focusLoc.getTz(), lastFix[1]);
		}

		// The route tiles are requested in every case, even when the view is not moved.
		showRoute(tabIndex, true, keys, box);
	}

	/**
	 * Turns the route tiles of the map on or off.
	 */
	public void setRoutesVisible(boolean visible) {
		mapView.setRouteTilesEnabled(visible);
	}

	public void showRoute(int routeNumber, boolean showRoute, byte[][] keys, BoundingBox box) {
		String routeSelector = getRouteSelectorTag(routeNumber);
		// keys must hold at least three entries; only the first three are passed on.
		mapView.setTileSource(routeSelector, showRoute, keys[0], keys[1], keys[2], box);
	}

	public void setLocation(android.location.Location loc) {
		mapView.setDeviceLocation(loc);
	}

	public void setMessageView(TextView mv) {
		mapView.setTileOverlay(new TrafficHintListener(this, mv));
	}

	public void centerOnLocation(Location location, boolean zoomIn) {
		mapView.setGpsLocation(location, zoomIn);
	}

	public void setSelectedPlace(Place place) {
		selectedPlace = place;
		// place must be non-null; its location also becomes the focus location.
		focusLocation = place.getLocation();
	}

	/**
	 * Builds a box covering the origin, every maneuver point of both routes and the destination,
	 * then posts a RouteUpdateTask2 with that box and empty output arrays for the posted task.
	 */
	public void fitRouteBounds(Place origin, Place destination, RouteInformation routeTo,
			RouteInformation routeFrom) {

		double botLat, topLat, leftLon, rightLon;
		double[] botLatLonPtRet = new double[4];
		double[] topLatLonPtRet= new double[4];
		float zoomRet[] = new float[2];

		Bitmap bitmap = BitmapFactory.decodeResource(UiEngine.getInstance()
				.getContext().getResources(),
				R.drawable.start_dt);
		BitmapMarker start = new BitmapMarker(false, origin, bitmap, bitmap, 0, null, -1);
		// Each marker is anchored at the horizontal centre of its bitmap, with -1 passed as the
		// vertical anchor.
		start.setAnchor(bitmap.getWidth()/2, -1);

		Bitmap bitmap2 = BitmapFactory.decodeResource(UiEngine.getInstance()
				.getContext().getResources(),
				R.drawable.end_dt);
		BitmapMarker end = new BitmapMarker(false, destination, bitmap2, bitmap2, 0, null, -1);
		end.setAnchor(bitmap2.getWidth()/2, -1);

		// Route bubbles are disabled before the markers are handed to removeOverlayItem.
		clearRoute();

		removeOverlayItem(start);
		removeOverlayItem(end);

		// The box starts as the single origin point and only grows. Example: origin latitude 10
		// and maneuvers at 12 and 8 give botLat 8 and topLat 12.
		topLat = origin.getLocation().getLatitude();
		botLat = topLat;

		leftLon = origin.getLocation().getLongitude();
		rightLon = leftLon;
		NavManeuver nm;

		for (int i = 0; i < routeTo.getManeuverCount(); i++) {
			nm = TripUtils.getManeuverAt(routeTo, i);
			if (botLat > nm.getPoint().latitude) {
				botLat = nm.getPoint().latitude;
			}
			if (topLat < nm.getPoint().latitude) {
				topLat = nm.getPoint().latitude;
			}
			if (leftLon > nm.getPoint().longitude) {
				leftLon = nm.getPoint().longitude;
			}
			if (rightLon < nm.getPoint().longitude) {
				rightLon = nm.getPoint().longitude;
			}
		}
		for (int i = 0; i < routeFrom.getManeuverCount(); i++) {
			nm = TripUtils.getManeuverAt(routeFrom, i);
			// Same min/max update as the loop above, written with conditional expressions.
			botLat = (botLat > nm.getPoint().latitude) ? nm.getPoint().latitude : botLat;
			topLat = (topLat < nm.getPoint().latitude) ? nm.getPoint().latitude : topLat;
			leftLon = (leftLon > nm.getPoint().longitude) ? nm.getPoint().longitude : leftLon;
			rightLon = (rightLon < nm.getPoint().longitude) ? nm.getPoint().longitude : rightLon;
		}

		// route 1 dest
		botLat = (botLat > destination.getLocation().getLatitude() ? destination.getLocation()
				.getLatitude() : botLat);
		topLat = (topLat < destination.getLocation().getLatitude() ? destination.getLocation()
				.getLatitude() : topLat);
		leftLon = (leftLon > destination.getLocation().getLongitude() ? destination.getLocation()
				.getLongitude() : leftLon);
		rightLon = (rightLon < destination.getLocation().getLongitude() ? destination
				.getLocation().getLongitude() : rightLon);

		// View.post defers the fit to the UI thread, so the return arrays are still empty when
		// this method returns.
		mapView.post(new RouteUpdateTask2(this, botLat, leftLon, topLat, rightLon,
				botLatLonPtRet, topLatLonPtRet, zoomRet, routeTo, routeFrom));
	}

	public void setTripPosition(ITrip trip, int routeNum) {

		// A temporary android Location built from the trip's current fix; the provider name is
		// only a label.
		android.location.Location loc = new android.location.Location("tmp_provider");
		loc.setLatitude(trip.getNavigationState().getCurrentFix().getLatitude());
		loc.setLongitude(trip.getNavigationState().getCurrentFix().getLongitude());
		loc.setSpeed((float)trip.getNavigationState().getCurrentFix().getSpeed());
		loc.setBearing((float)trip.getNavigationState().getCurrentFix().getHeading());

		setLocation(loc);

	}

	/**
	 * Chooses a zoom for the destination from the GPS uncertainty and posts a RouteStepTask with
	 * it; setGpsPosition must have been called first, or gpsPosition is null here.
	 */
	public void fitRouteDestination(RouteInformation routeTo) {
		double minLat;
		double maxLat;
		double minLon;
		double maxLon;
		double botLatLonPtRet[] = new double[4];
		double topLatLonPtRet[] = new double[4];
		float zoomRet[] = new float[2];

		Place destination = routeTo.getDestination();


		Bitmap bitmap = BitmapFactory.decodeResource(UiEngine.getInstance()
				.getContext().getResources(),
				R.drawable.end_dt);
		BitmapMarker end = new BitmapMarker(false, destination, bitmap, bitmap, 0, null, -1);
		end.setAnchor(bitmap.getWidth()/2, -1);

		clearRoute();

		removeOverlayItem(end);

		double extent[] = getRouteExtent(routeTo);
		minLat = extent[0];
		maxLat = extent[1];
		minLon = extent[2];
		maxLon = extent[3];

		// zoomRet[0] is read below as a floor for the chosen zoom.
		Utilities.calcMapBounds(minLat, minLon, maxLat, maxLon, botLatLonPtRet,
				topLatLonPtRet, zoomRet);
		// Both client config properties must parse as integers, or parseInt throws
		// NumberFormatException; the smaller of the two is the circle diameter.
		int circleDiameter = Math.min(Integer.parseInt(UiEngine.getInstance().getE2Helper().
				getClientConfig().getProperty(28)), Integer.parseInt(UiEngine.getInstance()
						.getE2Helper().getClientConfig().getProperty(29)));
		int zoom = 17;
		int pixelRatio = 1;
		double uncertainty = gpsPosition.getUncertaintyMag();

		// zoom out until the uncertainty circle fits into the circle diameter
		while((zoom > 3) && ((uncertainty * 2)/pixelRatio) >= circleDiameter) {
			zoom--;
			pixelRatio = pixelRatio << 1;
		}

		//give us a little more room.
		zoom-=2;
        // The zoom is floored at 3 after the extra margin, then at the zoom the bounds calculation
        // returned.
        if(zoom < 3)
            zoom = 3;

        if(zoom < (int)zoomRet[0])
        	zoom = (int)zoomRet[0];

		final int finalZoom = zoom;
		mapView.post(new RouteStepTask(this, (finalZoom), routeTo));
	}

	/**
	 * Builds start and end markers for the route's origin and destination and disables route
	 * bubbles. It then passes the end marker to removeOverlayItem, and the start marker too when
	 * showStart is true.
	 */
	public void showRouteMarkers(RouteInformation routeTo, boolean showStart) {
		Place origin; Place destination;
		origin = routeTo.getOrigin();
		destination = routeTo.getDestination();


		Bitmap bitmap = BitmapFactory.decodeResource(UiEngine.getInstance()
				.getContext().getResources(),
				R.drawable.start_dt);
		PlaceMarker start = new PlaceMarker(false, origin, bitmap, bitmap, 0, null, -1);
		start.setAnchor(bitmap.getWidth()/2, -1);

		Bitmap bitmap2 = BitmapFactory.decodeResource(UiEngine.getInstance()
				.getContext().getResources(),
				R.drawable.end_dt);
		PlaceMarker end = new PlaceMarker(false, destination, bitmap2, bitmap2, 0, null, -1);
		end.setAnchor(bitmap2.getWidth()/2, -1);

		clearRoute();

		if(showStart) {
			removeOverlayItem(start);
		}
		removeOverlayItem(end);
	}

	/**
	 * extent must be non-null and in getRouteExtent's layout [minLat, maxLat, minLon, maxLon]; the
	 * fit itself runs later in a posted RouteUpdateTask.
	 */
	public void fitRouteExtent(RouteInformation routeTo, boolean showStart, String routeSelector,
			double[] extent) {
		double minLat;
		double maxLat;
		double minLon;
		double maxLon;
		double botLatLonPtRet[] = new double[4];
		double topLatLonPtRet[] = new double[4];
		float zoomRet[] = new float[2];

		showRouteMarkers(routeTo, showStart);
		minLat = extent[0];
		maxLat = extent[1];
		minLon = extent[2];
		maxLon = extent[3];

		mapView.post(new RouteUpdateTask(this, minLat, minLon, maxLat, maxLon,
				 botLatLonPtRet, topLatLonPtRet, zoomRet, routeSelector, routeTo));
	}

	public void setGpsPosition(GPSPosition position, boolean reCenter, boolean reDrawFix) {
		// The position is stored even when follow mode blocks recentring.
		this.gpsPosition = position;
		mapView.setGpsPosition(position, reCenter && followEnabled, reDrawFix);
	}

	public void setFollowEnabled(boolean enabled) {
		followEnabled = enabled;
	}

	public void setAutoZoom(boolean auto) {
		autoZoom = auto;
	}

	/**
	 * Shows or hides the place markers (start, end and search pins); route bubbles stay.
	 */
	public void setMarkersVisible(boolean visible) {
		mapView.overlayLayer.setMarkersVisible(visible);
		// postInvalidate schedules a redraw so the visibility change appears.
		mapView.postInvalidate();
	}

	/**
	 * Shows or hides the route labels (the route bubbles LabelPlacer lays out).
	 */
	public void setLabelsVisible(boolean visible) {
		mapView.overlayLayer.setLabelsVisible(visible);
		mapView.postInvalidate();
	}

	/**
	 * Number of tiles to prefetch beyond the visible ones; the tile cache keeps room for them.
	 */
	public void setPrefetchCount(int count) {
		mapView.setPrefetchCount(count);
	}

	public void addLayer(ItemSelectionListener itemSelectionListener) {
		mapView.addBubble(itemSelectionListener);
	}

	public void centerOnPoint(GeoPoint geoPoint) {
		// Scrolls so the point's pixel sits half a tile in from the scroll origin. Example: with
		// 256-pixel tiles, a point at pixel (1000, 600) scrolls to (872, 472).
		Point p = TileMath.coordToPixel(geoPoint, mapView.getTileZoom(), null);
		int tSize = mapView.getTileSize() / 2;
		mapView.scrollTo(p.x - tSize, p.y - tSize);
		if (!centeredOnce) {
			centeredOnce = true;
			mapView.post(new TrafficZoomCheckTask(this));
		}
	}

	public void setZoomListener(ZoomLevelListener listener) {
		this.zoomListener = listener;
	}

	public void removeOverlayItem(MapOverlayItem item) {
		mapView.removeBubble(item);
	}

	public void showTrafficIncidents(Set trafficIncidentsSet) {

		// A null or empty set leaves the map untouched.
		if (trafficIncidentsSet == null || trafficIncidentsSet.size() == 0) {
			return;
		}
		DebugLog.Logger.debug(this, "[TileMapControl] traffic incidents size: "
				+ trafficIncidentsSet.size());
		int index = 0;
		Hashtable trafficPlacesTable = new Hashtable();
		// Keys are Integer 0..n-1 in the set's iteration order, which matches the index lookup in
		// showIncidentsForCache.
		for (Iterator iterator = trafficIncidentsSet.iterator(); iterator.hasNext();) {
			TrafficIncidentPlace place = (TrafficIncidentPlace) iterator.next();
			trafficPlacesTable.put(index, new TrafficIncidentPOI(place, place
					.getDistanceFromStartOfTrip()));
			index++;
		}
		// The code returned by cacheResults is the key of the new cache entry and is handed to
		// showIncidentsForCache.
		int curViewCode = UiEngine.getInstance().getGaHelper()
				.cacheResults(
						(byte) 15,
						trafficPlacesTable, (short) 1);
		showIncidentsForCache(curViewCode);
	}

	public void setMapActive(boolean mapActive) {
		// Nothing happens when the requested state already matches isSatelliteEnabled.
		if(mapActive == mapView.isSatelliteEnabled())
			return;

		if (mapActive) {
			postRefresh();
		}
		else {
			clearBubbleSelection();
			// Invalidating the key makes the next showIncidentsForCache rebuild markers, even for
			// the same key.
			cacheKey = -999;
		}
		mapView.setBubblesVisible(mapActive);
	}

	public void showRouteBitmaps(boolean visible, byte[] key1, byte[] key2, String tag1, String tag2) {
		mapView.setTileSourceKeys(visible, key1, key2, tag1, tag2);
	}

	public void fillViewBounds(GPSPoint[] origDest) {
		LatLonBounds viewport = mapView.getViewport();
		// Only a two-element array is filled, and other lengths leave it unchanged; the viewport's
		// micro-degree integers are divided back into degrees.
		if (origDest.length == 2) {
			double latPrec = 1000000.0;
			GPSPoint minCorner = new GPSPoint(viewport.minLat / latPrec, viewport.minLon / latPrec);
			GPSPoint maxCorner = new GPSPoint(viewport.maxLat / latPrec, viewport.maxLon / latPrec);
			origDest[0] = minCorner;
			origDest[1] = maxCorner;
		}
	}

	public boolean zoomIn() {
		if (canZoom()) {
			int max = UiEngine.getInstance().getE2Helper().getMaxZoomLevel();
			// The level is clamped, so it never ends above the configured maximum.
			if (zoomLevel < max) {
				zoomLevel++;
			} else {
				zoomLevel = max;
			}
			mapView.zoomingIn = true;
			mapView.zoomingOut = false;
			mapView.getZoomState().resetScaleDelta();

			FloatAnimator fa = mapView.flingAnimator;
			// An idle animator runs a scale from 1 to 2 over 500 ms. A running one gets 500 ms
			// more and its end value doubled, so two quick taps end at 4.
			if (fa.isFinished()) {
				fa.start(1f, 2f, 500);
				mapView.postInvalidate();
				// When isSatelliteEnabled is true, a leading traffic incident marker is cleared
				// and a NearbyQueryTask is posted.
				if(mapView.isSatelliteEnabled()){
					dismissFirstBubble();
					postRefresh();
				}
			} else {
				fa.extendDuration(500);
				fa.setEndValue(fa.getEndValue() * 2);
			}
			return true;
		}
		return false;
	}

	public boolean isLocationOutsideView(Location location) {
		//check item is inside view box
		int hmargin = UiEngine.getInstance().getE2Helper().getTrayHandleWidth() + UiEngine.getInstance().getE2Helper().getArrowWidth();
		// The viewport is computed for the view shrunk horizontally by the tray handle and arrow
		// widths and vertically by 60 pixels.
		LatLonBounds viewPort = mapView.computeViewport(mapView.getWidth() - hmargin,
				mapView.getHeight() - 60);

		double Rlat = 1000000.0;
		// Degrees are scaled to micro-degrees and truncated toward zero to match the viewport's
		// integer bounds.
		int startLat = (int)(location.getLatitude() * Rlat);
		int startLon = (int)(location.getLongitude() * Rlat);

		// min/max on each pair makes the test independent of which corner the viewport stores as
		// min; points exactly on an edge count as inside.
		if ((startLat > Math.max(viewPort.minLat, viewPort.maxLat)) ||
				(startLat < Math.min(viewPort.minLat, viewPort.maxLat)) ||

				(startLon > Math.max(viewPort.maxLon, viewPort.minLon)) ||
				(startLon < Math.min(viewPort.maxLon, viewPort.minLon))) {
			return true;
		}
		return false;
	}

	public void setMapOffset(int offset) {
		mapView.setBubbleOffset(offset);
	}

	/**
	 * location cache
	 *
	 * @param fl
	 */
	public void setFocusLocation(Location fl) {
		focusLocation = fl;
	}

	public void showRouteOverview(RouteInformation ri) {

		String routeSelector = "route";

		fitRouteExtent(ri, true, routeSelector, getRouteExtent(ri));


	}

	public void setMapTouchable(boolean touchable) {
		mapView.setWrapAround(touchable);

	}

	public boolean zoomOut() {
		if (canZoom()) {
			int min = UiEngine.getInstance().getE2Helper()
					.getMinZoomLevel();
			// The level is clamped, so it never ends below the configured minimum.
			if (zoomLevel > min) {
				zoomLevel--;
			} else {
				zoomLevel = min;
			}
			mapView.zoomingIn = false;
			mapView.zoomingOut = true;
			mapView.getZoomState().resetScaleDelta();

			FloatAnimator fa = mapView.flingAnimator;
			// Mirrors zoomIn: an idle animator runs from 1 to 0.5, otherwise the end value halves,
			// so two quick taps end at 0.25.
			if (fa.isFinished()) {

				fa.start(1f, 0.5f, 500);
				mapView.postInvalidate();
				if(mapView.isSatelliteEnabled()){
					dismissFirstBubble();
					postRefresh();
				}
			} else {
				fa.extendDuration(500);
				fa.setEndValue(fa.getEndValue() * 0.5f);
			}
			return true;
		}
		return false;
	}

	void dismissFirstBubble() {
		// Overlays are cleared only when the first selected bubble is a traffic incident marker;
		// an empty list is left alone.
		if(getBubbles().size() > 0 && getBubbles().get(0) instanceof TrafficIncidentMarker){
				clearOverlays();
		}
	}


	public boolean canZoom() {
		return mapView.isZoomEnabled();
	}

	public void clearRoute() {
		mapView.disableBubbles();
	}

	public void pauseMap() {
		mapView.enableBubbles();
	}

	public void refreshMap() {
		mapView.postInvalidate();
	}

	public void clearBubbleSelection() {
		mapView.hideTrackBubbles();
	}

	public void clearOverlays() {
		mapView.clearBubbles();
	}

	public List getTrafficIncidentPlaces() {
		List trafficIncidentPlaces = new ArrayList();
		if (mapView.getTrackBubbles() != null) {
			Iterator it = mapView.getTrackBubbles().iterator();
			while (it.hasNext()) {
				MapOverlayItem curItem = (MapOverlayItem) it.next();
				// Every track bubble's place is cast to TrafficIncidentPlace, so any other place
				// type throws ClassCastException.
				trafficIncidentPlaces.add((TrafficIncidentPlace) curItem.getPlace());
			}
		}
		return trafficIncidentPlaces;
	}

	public List getOverlayItems() {
      return mapView.getBubbleList();
   }


    public List getSelectableItems() {
    	return mapView.getTrackBubbles();
    }

	public MapOverlayItem getSelectedOverlayItem() {
		return mapView.getCurrentBubble();
	}

	public double[] getRouteExtent(RouteInformation route) {
		double[] extent = null;

		// A null route gives a null extent. Otherwise the two corners, which may come in either
		// order, are normalised into [minLat, maxLat, minLon, maxLon], the layout fitRouteExtent
		// and fitRouteDestination index into.
		if (route == null) return extent;
		com.jalnetec.pal.gps.Point[] obj = route.getOverallRouteExtent();

		extent = new double[] {
			Math.min(obj[0].getLatitude(), obj[1].getLatitude()),
			Math.max(obj[0].getLatitude(), obj[1].getLatitude()),
			Math.min(obj[0].getLongitude(), obj[1].getLongitude()),
			Math.max(obj[0].getLongitude(), obj[1].getLongitude())
		};

		return extent;
	}

	public Location getCurrentLocation() {
		return mapView.getGpsLocation();
	}

	void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && mapView.isSatelliteEnabled()) {
			// The key is reset before the call because showIncidentsForCache returns early for an
			// unchanged key; markers skipped while the window lacked focus are built now.
			int key = cacheKey;
			cacheKey = INVALID_CACHE_KEY;
			showIncidentsForCache(key);
		}
	}

	public void setBubbleAutoPosition(boolean pos) {
		mapView.setBubbleAutoPosition(pos);
	}

	public POI getSelectedPoi() {
		if(getSelectedOverlayItem() == null)
			return null;

		MapOverlayItem curItem = getSelectedOverlayItem();
		if(curItem.getIntent() == null)
			return null;

		// These are the extras showIncidentsForCache writes; a missing extra gives -1.
		int key = curItem.getIntent().getIntExtra("KEY_OF_CACHE", -1);
		int index = curItem.getIntent().getIntExtra("map_list_raw_index", -1);
		SearchResultPager pager = UiEngine.getInstance().getGaHelper().getEntry(key);
		if(pager == null)
			return null;

		Object obj = pager.getResultCache().get(index);
		if(obj instanceof POI)
			return (POI)obj;

		return null;
	}

	final boolean hasIncidentOutsideView() {
		// Returns true as soon as one cached traffic incident lies inside the view as
		// isLocationOutsideView measures it. It returns false when there is no cache entry or when
		// none lies inside.
		SearchResultPager pager = UiEngine.getInstance().getGaHelper().getEntry(getCacheKey());
		boolean res = false;
		if(pager != null){
			for (int i = 0; i < pager.getResultCache().size(); i++) {
				Object curObj  = pager.getResultCache().get(i);
				if(curObj instanceof TrafficIncidentPOI){
					TrafficIncidentPOI poi = (TrafficIncidentPOI)pager.getResultCache().get(i);
					if(!isLocationOutsideView(poi.getTrafficIncidentPlace().getLocation())){
						res = true;
						break;
					}
				}
			}
		}
		return res;
	}

	public void simulateTap() {
		// Marks the next touch as an automatic tap, then feeds a synthetic down and up pair at
		// (Float.MIN_VALUE, Float.MAX_VALUE) straight into the view, recycling each event after
		// dispatch.
		mapView.setAutoTapEvent();
		MotionEvent init = MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
				Float.MIN_VALUE, Float.MAX_VALUE, 0);
		mapView.onTouchEvent(init);
		init.recycle();
		init = MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				Float.MIN_VALUE, Float.MAX_VALUE, 0);
		mapView.onTouchEvent(init);
		init.recycle();
	}


	public boolean isAnimating() {
		return mapView.isWrapAround();
	}

	public void setTrafficEnabled(boolean visible) {
		mapView.setTrafficVisible(visible);
	}

	public void setMapClickable(boolean enabled) {
    	mapView.setZoomEnabled(enabled);
    }

	public void setBubbleInited(boolean b) {
		mapView.setBubbleInited(b);
	}

	public void setSatelliteView(boolean sat) {
		mapView.setSatelliteMap(sat);
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	/**
	 * Static, so every controller shares it: index 0 holds the last zoomTo level and index 1 a
	 * scale that zoomTo resets to zero and showTripRoute reads.
	 */
	static  float[] lastFix = new float[2];
	public void finishZoom() {
		mapView.setZoomLevel(zoomLevel);
	}

	/**
	 * Sentinel meaning no incident cache is shown; getCacheKey also reports it whenever
	 * isSatelliteEnabled is false.
	 */
	private static final int INVALID_CACHE_KEY = -999;
	int cacheKey = INVALID_CACHE_KEY;
	boolean zoomedIn = false;
	public int getCacheKey() {
		return mapView.isSatelliteEnabled() ? cacheKey : INVALID_CACHE_KEY;
	}

	public boolean hasActiveRoute() {
		return mapView.isSatelliteEnabled();
	}

	private void postRefresh() {
		mapView.post(new NearbyQueryTask(this));
	}

	private void addBubble(TrafficIncidentMarker trafficIncidentMarker) {
		mapView.addBubbleItem(trafficIncidentMarker);
	}

	void showIncidentsForCache(int newKey) {
		// An unchanged key is ignored, so a caller that wants a rebuild resets cacheKey first.
		if(newKey == cacheKey)
			return;
		// The key is stored before the focus check, so without focus it stays set, and only a
		// reset lets the same key load again.
		cacheKey = newKey;
		SearchResultPager pager = UiEngine.getInstance().getGaHelper().getEntry(cacheKey);
		if (pager == null)
			return;

		if(mapView.hasWindowFocus()){
			Hashtable cache = pager.getResultCache();
			clearBubbleSelection();
			// When isSatelliteEnabled is false the key is dropped and no markers are added.
			if (!mapView.isSatelliteEnabled()) {
				cacheKey = INVALID_CACHE_KEY;
				return;
			}
			// Entries are read by Integer index 0..size-1, and each must be a TrafficIncidentPOI,
			// as showTrafficIncidents stores them.
			for (int i = 0; i < cache.size(); i++) {
				TrafficIncidentPOI poi = (TrafficIncidentPOI) cache.get(i);
				Intent in = new Intent();
				// Handle type 3, the raw index and the cache key let getSelectedPoi find the entry
				// again from the marker's intent.
				in.putExtra("map_poi_handle_type", 3);
				in.putExtra("map_list_raw_index", i);
				in.putExtra("KEY_OF_CACHE", cacheKey);
				TrafficIncidentPlace tip = poi.getTrafficIncidentPlace();
				TrafficIncidentMarker tevt = new TrafficIncidentMarker(tip, in);
				addBubble(tevt);
			}
		}
	}

	public List getBubbles() {
		return mapView.getSelectedBubbles();
	}

	public Location getFocusLocation() {
		return focusLocation;
	}

	public boolean isZooming() {
		return mapView.isAutoTrackingEnabled();
	}

	public MapControlsPanel getBubbleView() {
		return bubbleView;
	}

	private String getRouteSelectorTag(int tabIndex) {
		// Tabs 0, 1 and 2 each get their own tag; any other index falls back to the first tag.
		return tabIndex == 0?"routeselector1": (tabIndex == 1?"routeselector2"
				: (tabIndex == 2?"routeselector3":"routeselector1"));
	}

	private int zoomLevelBit(int zoomLevel) {
		return 1 << (UiEngine.getInstance().getE2Helper().getShiftBits() + zoomLevel);
	}

	public ZoomLevelListener getZoomListener() {
		return zoomListener;
	}
}
