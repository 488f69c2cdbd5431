/*
 * Takes the outcome of a reverse geocode lookup for one fix and writes it into the shared state of
 * an AtlasLocationController. Error and timeout reset the controller's locate state and report a
 * failure. A result is turned into address lines, stored as a pending parameter and pushed to the
 * listeners and the GjHelper, and the fix becomes the new anchor location. After that, the
 * controller either cancels its pending search or resumes location updates, depending on
 * indexReset, canceled and how accurate the anchor is.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.request.LocationRequest;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Place;

import java.util.Arrays;

class ReverseGeocodeListener2 implements StatusCallback {
	/**
	 * Controller whose fields this listener reads and changes directly; the result path locks on
	 * it.
	 */
	final AtlasLocationController	manager;
	/**
	 * Fix that was sent for reverse geocoding; it decides between full and city-only address lines
	 * and becomes the anchor location.
	 */
	private Location			fixLocation;
	/**
	 * Not used for any decision here; it is only passed on to notifyListener.
	 */
	private boolean				highAccuracy;

	public ReverseGeocodeListener2(AtlasLocationController manager, Location lo, boolean highAccuracy) {

		this.manager = manager;
		this.fixLocation = lo;
		this.highAccuracy = highAccuracy;
	}

	@Override
	public void handleStatus(int context, int message, Object[] data) {
		// The same context value is the key for the pending address lookup and the context
		// reported to notifyListener.
		int appContext = 4007;

		switch (message) {
			// Error and timeout share one path: the locate state goes back to 0, the current
			// location is dropped, and the position listener gets STATUS_ERROR even on a timeout.
			case StatusCallback.STATUS_ERROR:
			case StatusCallback.STATUS_TIMEOUT: {
				manager.locateState = 0;
				manager.currentLocation = null;
				
				if (manager.positionListener != null) {
					manager.positionListener.handleStatus(4007, StatusCallback.STATUS_ERROR, null);
				}
				
				// The stored address is forwarded only when a pending entry exists under key 4007,
				// and the original message (error or timeout) is passed on unchanged.
				if (manager.pendingParams != null && manager.pendingParams.get(appContext) != null) {
					String[] addr = (String[])manager.pendingParams.get(appContext);
					manager.notifyListener(appContext, message, addr, highAccuracy);
				}
				break;
			}
			case StatusCallback.STATUS_RESULT: {

				manager.currentLocation = null;

				// data[1] must be a LocationRequest, otherwise the cast throws; the position
				// listener receives the geocoded location wrapped in a one-element array.
				com.jalnetec.nb.data.Location location = ((LocationRequest) data[1]).getLocation();
				if (manager.positionListener != null) {
					manager.positionListener.handleStatus(4007, StatusCallback.STATUS_RESULT, new Object[] { location });
				}
				// The zoom level is the category id of a Place with an empty name built around the
				// geocoded location.
				manager.mapZoomLevel = Utilities.getPlaceCategoryId(new Place("", location));
				
				String[] addr;
				// An accurate fix yields full address lines; otherwise only city and state lines
				// are produced.
				if (manager.isAccurateEnough(fixLocation)) {
					addr = Utilities.getAddressLines(location,false);
				} else {
					addr = Utilities.getCityStateLines(location);
				}
				
				if (addr != null) {
					DebugLog.debug(manager,"RevGeoCode Result:" + Arrays.toString(addr) );
				}
				
				// The pending ADDRESS parameter and the indexReset flag are updated together while
				// holding the controller's monitor.
				synchronized (this.manager) {
					manager.putPendingParam("ADDRESS", addr);

					// This listener only ever sets indexReset to true and never clears it.
					if (manager.isFarFromAnchor(fixLocation)) {
						manager.indexReset = true;
					}

					DebugLog.debug(manager,"Need search from needSearchContentFromScatch:" + manager.indexReset);
				}
				
				manager.notifyListener(appContext, message, addr, highAccuracy);
				UiEngine.getInstance().getGjHelper().setLocation(location);

				/**
				 * If app required a high accuracy position, only stop current carousel search,
				 * after the high accuracy position got, set update again to get a new anchor location
				 * and new searched POI objects.
				 */
				manager.anchorLocation = new Location(fixLocation);
				
				// resumeUpdate is skipped in one case only: indexReset is set, canceled is false,
				// the anchor is accurate enough (locateState 3), and cancelPending returns true.
				// Example: if the fix is far from the old anchor and accurate, cancelPending is
				// tried. If it returns false, updates resume here anyway.
				if (manager.indexReset) {
					DebugLog.debug(manager, "RevGeoCode for high accuracy fix success, cancel current searching");
					if (!manager.canceled) {

						// The anchor is a copy of the fix assigned just above, so this tests the
						// fix's accuracy once more.
						if (manager.isAccurateEnough(manager.anchorLocation)) {
							manager.locateState = 3;
						}
						
						DebugLog.debug(manager, "cancel ongoing carousel searching");
						boolean isCanceling = false;
						if (manager.locateState == 3) {
							isCanceling = manager.cancelPending(new CancelSearchCallback(this));
						}
						if (!isCanceling) {
							manager.resumeUpdate();
						}
					}
					else {
						manager.resumeUpdate();
					}
				} else {
					manager.resumeUpdate();
				}
				
				break;
			}
			// Other messages, such as progress or start, are ignored.
			default:
				break;
		}
	}
}
