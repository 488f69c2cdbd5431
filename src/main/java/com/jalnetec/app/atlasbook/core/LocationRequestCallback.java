/*
 * Waits for a device location on behalf of the owner. When a fix arrives, it marks the owner as
 * having a pending request and dispatches command 8001 with the latitude and longitude as Doubles,
 * handing the answer to a PlaceSearchCallback built on this object. Location status changes are
 * instead reported to the stored callback under the same request code.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.nb.NBException;

/**
 * Receives a location and starts a place search for the reported position;
 * location errors are reported to the status callback.
 */
class LocationRequestCallback implements LocationCallback {

		/**
	 * Location request listener owner.
	 */
			FacebookController owner;
			
			/**
		 * Location request listener args.
		 */
			Object[] args;
			
			/**
		 * Location request listener callback.
		 */
			StatusCallback callback;
			
			/**
		 * Location request listener request code.
		 */
			int requestCode;

			/**
		 * Instantiates a new location request listener.
		 */
			LocationRequestCallback(FacebookController o, Object[] _args, StatusCallback _cb, int _requestCode) {
				owner = o;
				args = _args;
				callback = _cb;
				requestCode = _requestCode;
			}

			/* (non-Javadoc)
			 * @see com.jalnetec.app.atlasbook.core.location.LocationCallback#onStatusChanged(int)
			 */
			@Override
			public void onStatusChanged(int status) {
				// Status 1 is passed on as status 0 with no payload. Statuses 2 to 5 become
				// STATUS_ERROR with a leading Integer 0 and an ErrorResult, where 4 and 5 both map
				// to NEGPS_TIMEOUT; any other value sends nothing.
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
				com.jalnetec.nb.data.Location nbLoc = new com.jalnetec.nb.data.Location();
				nbLoc.setType(4);
				nbLoc.setLatitude(loc.getLatitude());
				nbLoc.setLongitude(loc.getLongitude());
				// The flag is set before the dispatch, and nothing in this class clears it.
				owner.hasPendingRequest = true;
				UiEngine.getInstance().dispatch(8001, new Object[] {new Double(loc.getLatitude()),new Double(loc.getLongitude())},new PlaceSearchCallback(this));
			}




		}
