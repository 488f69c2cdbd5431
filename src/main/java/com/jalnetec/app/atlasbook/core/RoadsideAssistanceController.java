/*
 * Runs one roadside-assistance (ERS) lookup through an ERSHandler and reports its progress and
 * outcome to a single StatusCallback. handleRequestEvent stores the callback and decides from the
 * event data whether GPS detail is sent. startERSRequest then creates the handler on first use and
 * starts a request unless one is already running. The ERSListener methods turn handler events into
 * handleStatus calls. Cancel, complete, error and timeout all clear the callback and handler, so
 * the next request builds a new handler. Error and timeout still deliver a STATUS_RESULT that
 * carries a fallback phone number.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.ab.ers.ERSHandler;
import com.jalnetec.ab.ers.ERSInformation;
import com.jalnetec.ab.ers.ERSListener;
import com.jalnetec.ab.ers.ERSParameters;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.LocationResult;
import com.jalnetec.app.atlasbook.search.ErsInformationReply;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.pal.android.gps.FlaggedLocation;

public class RoadsideAssistanceController implements ERSListener {

	/**
	 * Created on first use in startERSRequest and set to null by every terminal listener event.
	 */
	private ERSHandler handler;

	/**
	 * Never reassigned, so every callback that uses it reports context 0.
	 */
	private int requestId = 0;

	private UiEngine appContext;

	/**
	 * Replaced on each handleRequestEvent, including cancel and unknown events.
	 */
	private StatusCallback callback;

	/**
	 * Set only for event kind 0; otherwise it keeps the value from an earlier request or stays
	 * null.
	 */
	private GPSPositionData gpsPosition = null;

	RoadsideAssistanceController(UiEngine appContext) {
		this.appContext = appContext;
	}

	/**
	 * data[0] must be a non-null Integer: 1 sends a plain request, 0 reads a location from
	 * data[1], 4 cancels the running request, and any other value does nothing.
	 */
	final void handleRequestEvent(int type, Object[] data, StatusCallback callback) {
		this.callback = callback;

		boolean needGPS = false;

		switch ((Integer) data[0]) {
			case 1: {
				needGPS = false;
				break;
			}
			case 0: {
				Location location = ((LocationResult)data[1]).getLocation();
				gpsPosition = Utilities.toGpsDataFromAndroid(location);
				DebugLog.debug(this, "nimlocation "  + ((location instanceof FlaggedLocation)?"true":"false") );

				// needGPS first means "too inaccurate": uncertainty above the normalmap threshold,
				// or a FlaggedLocation whose flag is false. Negating it makes true mean "send GPS
				// detail". Example: with a threshold of 100, an unflagged location with
				// uncertainty 50 gives false, which becomes true.
				needGPS = gpsPosition.getUncertaintyMag() > UiEngine.getInstance().getLocationHelper().getAccuracyThreshold("normalmap");
				needGPS = needGPS || (location instanceof FlaggedLocation && !((FlaggedLocation)location).getFlag());
				needGPS = !needGPS;

				break;
			}
			case 4: {
				// With no handler, the cancel request does nothing; in both cases no new request
				// starts.
				if (handler != null) {
					handler.cancelRequest();
				}
				return;
			}
			default:
				return;
		}
		DebugLog.info("[roadside controller]", "data[0]" + needGPS + ", data[1]" + gpsPosition);
		startERSRequest(needGPS);
	}

	/**
	 * Does nothing while a request is in progress, so a second event is dropped rather than
	 * queued.
	 */
	public void startERSRequest(boolean gpsDetail) {
		DebugLog.debug("[roadside]", "startERSRequest...");
		if (handler == null) {
			handler = ERSHandler.getHandler(this, appContext.getNbContext());
		}

		if (!handler.isRequestInProgress()) {
			ERSParameters parameters = new ERSParameters((byte) 3);
			// The phone number carries only the fallback number taken from the E2Helper.
			final PhoneNumber phoneNumber = new PhoneNumber(0, null,
					null, appContext.getE2Helper().getPhoneNumberFallback());
			DebugLog.debug(this, "phonenumber = " + phoneNumber);

			// The GPS variant attaches gpsPosition; the two leading text fields are empty in both
			// variants.
			if (gpsDetail) {
				parameters.addRoadsideGpsDetail("", "", phoneNumber, gpsPosition);
			}
			else {
				parameters.addRoadsideDetail("", "", phoneNumber);
			}
			handler.startRequest(parameters);
		}
	}

	@Override
	public void onERSInformation(ERSInformation det, NBHandler handler) {
		// Called when response information is received after calling ERS Handler.
		DebugLog.debug("[roadside]", "onERSInformation...");
		// A non-null error code is parsed as an integer, and a non-numeric code throws
		// NumberFormatException. The error is then reported with context requestId.
		if (det.getErrorCode() != null) {
			DebugLog.error(this, "onERSInformation Error");
			ErrorResult error = new ErrorResult(new NBException(Integer.parseInt(det.getErrorCode())));
			if (callback != null) {
				callback.handleStatus(requestId, StatusCallback.STATUS_ERROR, new Object[] { 0, error });
			}
		}
		else {
			DebugLog.debug(this, "onERSInformation get result");
			DebugLog.debug("[roadside]", "onERSInformation informatio = " + det.getERSContactName());
			// A missing ERS phone number is filled in with the admin place before the reply is
			// built.
			if (det.getERSPhoneNumber() == null) {
				det.setERSPhoneNumber(appContext.getBiHelper().getAdminPlace());
			}
			// The result is reported with context 2. The callback is kept so later completion
			// events still reach it.
			if (callback != null) {
				callback.handleStatus(2, StatusCallback.STATUS_RESULT,
						new Object[] { 0, new ErsInformationReply(det) });
			}
		}
	}

	@Override
	public void onRequestCancelled(NBHandler handler) {
		DebugLog.debug(this, "onRequestCancelled");
		if (callback != null) {
			callback.handleStatus(requestId, StatusCallback.STATUS_CANCELLED, null);
		}

		// Clearing both fields ends this request; later events are ignored and the next start
		// creates a new handler.
		this.callback = null;
		this.handler = null;
	}

	@Override
	public void onRequestComplete(NBHandler handler) {
		DebugLog.debug(this, "onRequestComplete");
		if (callback != null) {
			callback.handleStatus(requestId, StatusCallback.STATUS_COMPLETE, null);
		}

		this.callback = null;
		this.handler = null;
	}

	@Override
	public void onRequestError(NBException exception, NBHandler handler) {
		DebugLog.debug(this, "[roadside] onRequestError, take phone from fileset " + appContext.getBiHelper().getAdminPlace());
		ERSInformation det = new ERSInformation();
		det.setERSPhoneNumber(appContext.getBiHelper().getAdminPlace());

		// A request error is reported as STATUS_RESULT with context 3, carrying an otherwise empty
		// ERSInformation that holds the fallback phone number.
		if (callback != null) {
			callback.handleStatus(3, StatusCallback.STATUS_RESULT, new Object[] { 0,
					new ErsInformationReply(det) });
		}

		this.callback = null;
		this.handler = null;
	}

	@Override
	public void onRequestProgress(int progress, NBHandler handler) {
		DebugLog.debug(this, "[roadside] onRequestProgress");
		if (callback != null) {
			// The progress payload is the progress value followed by the byte 1.
			callback.handleStatus(requestId, StatusCallback.STATUS_PROGRESS, new Object[] { new Integer(progress), (byte)1 });
		}
	}

	@Override
	public void onRequestStart(NBHandler handler) {
		DebugLog.debug(this, "onRequestStart");
		if (callback != null) {
			callback.handleStatus(requestId, StatusCallback.STATUS_START, null);
		}
	}

	@Override
	public void onRequestTimedOut(NBHandler handler) {
		DebugLog.debug(this, "[roadside] onRequestTimedOut");
		// A timeout is handled like a request error: the fallback number is delivered as a result
		// with context 3.
		ERSInformation det = new ERSInformation();
		det.setERSPhoneNumber(appContext.getBiHelper().getAdminPlace());

		if (callback != null) {
			callback.handleStatus(3, StatusCallback.STATUS_RESULT, new Object[] { 0,
					new ErsInformationReply(det) });
		}

		this.callback = null;
		this.handler = null;
	}
}
