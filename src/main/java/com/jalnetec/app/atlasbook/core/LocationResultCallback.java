/*
 * Turns the outcome of a single location lookup into status callback events under one request
 * code. A fix becomes STATUS_RESULT with a LocationResult wrapping the Android Location. A status
 * change becomes either a plain status 0 or a STATUS_ERROR carrying an ErrorResult.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.LocationResult;
import com.jalnetec.nb.NBException;

/**
 * Reports a received location, or a location error, to a status callback.
 */
class LocationResultCallback implements LocationCallback {
		
	/** The owner. */
	DetailActivityLauncher owner;
			
			/**
	 * Location result listener callback.
	 */
			StatusCallback callback;
			
			/**
	 * Location result listener request code.
	 */
			int requestCode;

			/**
			 * Instantiates a new location result listener.
			 */
			LocationResultCallback(DetailActivityLauncher o, StatusCallback _cb, int _requestCode) {
				owner = o;
				callback = _cb;
				requestCode = _requestCode;
			}

			/* (non-Javadoc)
			 * @see com.jalnetec.app.atlasbook.core.location.LocationCallback#onStatusChanged(int)
			 */
			@Override
			public void onStatusChanged(int status) {
				// Status 1 maps to status 0 with a null payload, 2 to NEGPS_GENERAL, 3 to
				// NEGPS_LOCATION_OFF, and both 4 and 5 to NEGPS_TIMEOUT; any other status sends
				// nothing.
				if(status == 1) {
					callback.handleStatus(requestCode, 0, null);
				} else if(status == 2) {
					NBException nbe = new NBException(NBException.NEGPS_GENERAL);
					callback.handleStatus(requestCode, StatusCallback.STATUS_ERROR, new Object[] {
							new Integer(0),
							new ErrorResult(nbe)
							});

				} else if(status == 3) {
					NBException nbe = new NBException(NBException.NEGPS_LOCATION_OFF);
					callback.handleStatus(requestCode, StatusCallback.STATUS_ERROR, new Object[] {
							new Integer(0),
							new ErrorResult(nbe)
							});
				} else if(status == 4) {
					NBException nbe = new NBException(NBException.NEGPS_TIMEOUT);
					callback.handleStatus(requestCode, StatusCallback.STATUS_ERROR, new Object[] {
							new Integer(0),
							new ErrorResult(nbe)
							});
				} else if(status == 5) {
					NBException nbe = new NBException(NBException.NEGPS_TIMEOUT);
					callback.handleStatus(requestCode, StatusCallback.STATUS_ERROR, new Object[] {
							new Integer(0),
							new ErrorResult(nbe)
							});

				}
			}

			/*
			 * (non-Javadoc)
			 * @see com.jalnetec.app.atlasbook.core.location.LocationCallback#onLocationChanged(android.location.Location)
			 */
			@Override
			public void onLocationChanged(Location loc) {
				// The payload has the same two-item shape as the errors, a leading Integer 0
				// followed by the result, so receivers read index 1 in either case.
				LocationResult rt = new LocationResult(loc);
				callback.handleStatus(requestCode, StatusCallback.STATUS_RESULT, new Object[] {
						new Integer(0),
						rt
				});
			}
		}
