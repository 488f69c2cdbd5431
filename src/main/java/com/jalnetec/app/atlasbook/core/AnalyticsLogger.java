/*
 * Forwards app analytics actions to AnalyticsManager. Each action's untyped Object[] payload is
 * unpacked by position and cast to the expected type, and most actions are also written to the
 * debug log. Besides one-way logging, it starts a profile request that records the user's probe
 * participation choice, and it keeps the handler so that cancelProfileRequest can stop that
 * request. Error reports are built from an NBException together with GPS settings and the server
 * switch, both read through the UI engine's context.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileParameters;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.analytics.ASREvent;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.analytics.AppErrorEvent;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.util.StringUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This class logs the events with Analytics server when user performs a specific action.
 */
class AnalyticsLogger {

	/** The app context. */
	private UiEngine appContext;

	/** The profile handler. */
	private ProfileHandler profileHandler;

	/**
	 * Instantiates a new analytics logger.
	 */
	AnalyticsLogger(UiEngine _stub) {
		appContext = _stub;
	}

	/**
	 * Upload analytics.
	 */
	void uploadAnalytics() {
		AnalyticsManager.upload();
	}

	/**
	 * Start profile request.
	 */
	void startProfileRequest(int req_id, Object[] data,
			StatusCallback the_statusCb) {
		// Only data[0] is read, and it must be a String. It is both the probes_participation value
		// sent with the profile request and the probe mode handed to the listener, which clears
		// local analytics when it equals "deny".
		ProfileParameters parameters = new ProfileParameters();
		parameters.setUser("");

		Pair p = new Pair("probes_participation", (String) data[0]);
		parameters.addSetValue(p);
		// Each call replaces the stored handler, so cancelProfileRequest only reaches the most
		// recent request.
		profileHandler = ProfileHandler.getHandler(new ProfileRequestListener2(this,
				the_statusCb, req_id, (String) data[0]), appContext.getNbContext());
		profileHandler.startRequest(parameters);

	}

	/**
	 * Log route state.
	 */
	void logRouteState(Object[] data) {
		if (data != null) {
			// The payload length picks the overload. Two items mean a type and an ITrip, and three
			// mean a type, an Integer duration and a Float distance; any other length is ignored.
			if (data.length == 2) {
				AnalyticsManager.logRouteState((String) data[0],
						(ITrip) data[1]);
				Logger.debug(this, "[addRouteState] Type:"+data[0]);
			}
			if (data.length == 3) {
				AnalyticsManager
						.logRouteState((String) data[0],
								((Integer) data[1]).intValue(),
								((Float) data[2]).floatValue());
				Logger.debug(this, "[addRouteState] Type:"+data[0] + " Duration:"+data[1] + " Distance:"+data[2]);
			}
		}
	}

	/**
	 * Clear analytics.
	 */
	void clearAnalytics() {
		AnalyticsManager.clear();
	}

	/**
	 * Log gps position.
	 */
	void logGpsPosition(Object[] data) {
		AnalyticsManager.log((GPSPosition) data[0]);
	}

	/**
	 * Cancel profile request.
	 */
	public void cancelProfileRequest() {
		if (profileHandler != null) {
			profileHandler.cancelRequest();
		}
	}

	/**
	 * Update gps location.
	 */
	void updateGpsLocation(Object[] data) {
		AnalyticsManager.updateGpsLocation((GPSPosition) data[0]);
	}

	/**
	 * Log poi.
	 */
	void logPoi(Object[] data) {
		// data[0] must be a Byte and data[1] a POI; any further elements are not read.
		AnalyticsManager.log(((Byte) data[0]).byteValue(),
				(POI) data[1], true);
		Logger.debug(this, "[addPOILog] type:"+data[0]+ " POI:" + Utilities.getPlaceLabel(((POI)data[1]).getPlace()));
	}

	/**
	 * Logs a POI together with its calling origin; data without an origin
	 * is logged as a plain POI.
	 */

	void logPoiWithOrigin(Object[] data) {

		/*
		 * data[0]	->	type
    	 * data[1]	->	POI
    	 * data[2]	->	Calling Origin
		 */
		if (data != null && data.length == 3) {
			// Only exactly three items carry an origin String. A two- or four-item array goes to
			// logPoi instead, which reads only the type and POI, so a fourth item is dropped.
			AnalyticsManager.log(((Byte) data[0]).byteValue(),
					(POI) data[1], true, (String) data[2]);
			Logger.debug(this, "[addPOILogByOrigin] type:"+data[0]+ " POI:" + Utilities.getPlaceLabel(((POI)data[1]).getPlace())+" origin:"+data[2]);

		} else if (data != null && data.length >= 2) {
			logPoi(data);
		}
	}

	/**
	 * Log extapp poi.
	 */
	void logExtappPoi(Object[] data) {
		/*
		 * data[0] 	-> - type
		 * data[1] 	-> - POI or Place
		 * data[2] 	-> - origin
		 * data[3] 	-> - function name
		 */
		if (data[1] instanceof POI) {
			// A POI in data[1] is logged with its type, while a Place is logged without data[0];
			// any other object, including null, logs nothing.
			AnalyticsManager.logExtappPOI(((Byte) data[0]).byteValue(),
					(POI) data[1], true, (String) data[2], (String) data[3]);
			Logger.debug(this, "[addExtappPOILog] type:"+data[0]+ " POI:" + Utilities.getPlaceLabel(((POI)data[1]).getPlace())+" origin: "+data[2]+ " fcName: "+data[3]);
		} else if (data[1] instanceof Place) {
			AnalyticsManager.logExtappPlace((Place) data[1], true,
					(String) data[2], (String) data[3]);
			Logger.debug(this, " Place:" + Utilities.getPlaceLabel((Place)data[1])+" origin: "+data[2]+ " fcName: "+data[3]);
		}

	}

	/**
	 * Log app error.
	 */
	void logAppError(Object[] data) {

		if (data == null || data.length == 0) {
			return;
		}

		Object exceptionDataObj = data[0];

		// Only NBException payloads are reported; any other object is ignored, and so is the
		// NE_NOENT error code.
		if (exceptionDataObj instanceof NBException) {
			NBException nbe = (NBException) exceptionDataObj;
			if (nbe.getErrorCode() == NBException.NE_NOENT) {
				return;
			}
			AppErrorEvent appErrorEvent = new AppErrorEvent(nbe);

			String s = ErrorMessages.getErrorMessage(nbe);
			appErrorEvent.setDetailedCode(s);

			// The full stack trace becomes the detailed description, while the detailed code holds
			// the message text from ErrorMessages.
			try {
				StringWriter sw = new StringWriter();
				nbe.printStackTrace(new PrintWriter(sw));
				s = sw.toString();
				appErrorEvent.setDetailedDescription(s);

			} catch (Exception e) {

			}

			com.jalnetec.pal.android.gps.PlaceRecord gpsSettings = appContext.getLocationHelper().getGpsConfig();
			// With no GPS config the event carries no GPS mode at all. A selected config is
			// reported as "single" mode with a fix type taken from its name, where an empty name
			// gives "normal"; an unselected one is reported as "tracking".
			if (gpsSettings != null) {
				if (gpsSettings.selected) {
					appErrorEvent.setGpsMode("single");
					if (StringUtil.stringEmpty(gpsSettings.name)) {
						appErrorEvent.setGpsFixType("normal");
					} else if (gpsSettings.name.compareToIgnoreCase("fast") >= 0) {
						appErrorEvent.setGpsFixType("fast");
					} else {
						appErrorEvent.setGpsFixType("normal");
					}

				} else {
					appErrorEvent.setGpsMode("tracking");
				}
			}

			// The host reported with the error is the current server switch from AppSettings.
			String server = AppSettings.getInstance(appContext.getContext())
					.getServerSwitch();
			appErrorEvent.setHost(server);

			AnalyticsManager.logAppError(appErrorEvent);
		}
	}

	/**
	 * Sets the gps probes enabled.
	 */
	void setGpsProbesEnabled(Object[] data) {
		String enabled = (String) data[0];
		// Only the strings "0" and "1" change the probe setting; any other value, including null,
		// leaves it as it was.
		if ("0".equals(enabled)) {
			AnalyticsManager.setEnableGpsProbes(true);
		} else if ("1".equals(enabled)) {
			AnalyticsManager.setEnableGpsProbes(false);
		}
	}

	/**
	 * Log asr event.
	 */
	void logAsrEvent(Object[] data) {
		// Expects at least five Strings, which are passed in order to the ASREvent constructor.
		AnalyticsManager.logASREvent(new ASREvent((String)(data[0]),(String)(data[1]),(String)(data[2]),(String)(data[3]),(String)(data[4])));
	}

}
