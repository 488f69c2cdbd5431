/*
 * Completes a local search that was waiting for a position. The first arg must be an
 * EventSearchRequest; it receives the reported latitude and longitude and is stored as the owner's
 * last request. It is then sent as a SearchCommand through the owner's dispatchCommand with the
 * original request code and callback. Location status changes go to that same callback instead.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.SearchCommand;
import com.jalnetec.nb.NBException;

/**
 * Receives a location, places the pending search request at it and dispatches
 * the search; location errors are reported to the status callback.
 */
class LocationRouteCallback implements LocationCallback {

						/**
	 * Location route listener owner.
	 */
						LocalSearchRequest owner;
						
						/**
		 * Location route listener args.
		 */
						Object[] args;
						
						/**
		 * Location route listener use route mode.
		 */
						boolean useRouteMode;
						
						/**
		 * Location route listener request code.
		 */
						int requestCode;
						
						/**
		 * Location route listener callback.
		 */
						StatusCallback callback;

						/**
		 * Instantiates a new location route listener.
		 */
						LocationRouteCallback(LocalSearchRequest o, Object[] _args, boolean _useRouteMode, int _requestCode, StatusCallback _cb) {
							owner = o;
							args = _args;
							useRouteMode = _useRouteMode;
							requestCode = _requestCode;
							callback = _cb;
						}

						/* (non-Javadoc)
						 * @see com.jalnetec.app.atlasbook.core.location.LocationCallback#onStatusChanged(int)
						 */
						@Override
						public void onStatusChanged(int status) {
							// Uses the same mapping as the other location callbacks. Status 1
							// passes through as status 0, while 2, 3, and 4 or 5 become
							// STATUS_ERROR with NEGPS_GENERAL, NEGPS_LOCATION_OFF and
							// NEGPS_TIMEOUT; other values are ignored.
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
							// The request object is updated in place, so any holder of the args
							// array also sees the new coordinates.
							EventSearchRequest eventSearchRequest = (EventSearchRequest) args[0];
							eventSearchRequest.setLatitude(loc.getLatitude());
							eventSearchRequest.setLongitude(loc.getLongitude());
							// The located request is stored as lastRequest before dispatch, and
							// the command is built from that field, so both refer to the same
							// object.
							owner.lastRequest = eventSearchRequest;
							SearchCommand cmd = new SearchCommand(loc.getLatitude(), loc.getLongitude(), owner.lastRequest);
							// Route mode sets command state 3; otherwise the state given by the
							// SearchCommand constructor is kept.
							if (useRouteMode) {
								cmd.setState(3);
							}                
							owner.dispatchCommand(requestCode, cmd, callback);
						}            

					}
