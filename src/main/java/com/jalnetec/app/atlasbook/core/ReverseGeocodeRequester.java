/*
 * Starts reverse geocode requests and routes each handler's events back to the StatusCallback that
 * started it. startGeocode records the pair in two Hashtables, one per direction, so cancelling
 * can find the handler from a callback and the listener methods can find the callback from a
 * handler. The cancelled, complete, error and timeout events each drop both entries, while the
 * start, progress and result events leave them in place.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.LocationRequest;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.geocode.ReverseGeocodeHandler;
import com.jalnetec.nb.geocode.ReverseGeocodeInformation;
import com.jalnetec.nb.geocode.ReverseGeocodeListener;
import com.jalnetec.nb.geocode.ReverseGeocodeParameters;

import java.util.Hashtable;

public class ReverseGeocodeRequester implements ReverseGeocodeListener{

	private UiEngine context;
	/**
	 * Keyed by callback, so a second request with the same callback replaces the entry and
	 * cancelGeocode then reaches only the newest handler.
	 */
	private Hashtable handlersByListener = new Hashtable();
	private Hashtable listenersByHandler = new Hashtable();
	
	ReverseGeocodeRequester(UiEngine uiEngine){
		context = uiEngine;
	}
	
	private void startGeocode(double lat, double lon, boolean preferLocalRoad, StatusCallback callback){
		ReverseGeocodeParameters rgParams = new ReverseGeocodeParameters (lat, lon);
		rgParams.setLocalRoadAvoidance(preferLocalRoad);
		// A fresh handler per request, with this object as its listener, so every event below
		// arrives here.
		ReverseGeocodeHandler rgHandler = ReverseGeocodeHandler.getHandler ( this, context.getNbContext() );
		// Hashtable rejects null keys, so a null callback throws NullPointerException before any
		// request starts.
		handlersByListener.put(callback, rgHandler);
		listenersByHandler.put(rgHandler, callback);
		rgHandler.startRequest (rgParams);
	}
	
	/**
	 * Does nothing for a callback with no pending handler; map entries are removed only by the
	 * listener methods below, not here.
	 */
	private void cancelGeocode (StatusCallback callback) {
		if ( handlersByListener.get(callback) != null )
			((ReverseGeocodeHandler)handlersByListener.get(callback)).cancelRequest();
	}

	/**
	 * args must hold latitude and longitude as Double; an optional third Boolean selects local
	 * road avoidance, and a null or missing third element means false.
	 */
	public synchronized void reverseGeocode(int requestId, Object[] args,
			StatusCallback callback) {

		Location location = new Location();
		location.setLatLon((Double) args[0], (Double) args[1]);
		// With args {lat, lon, Boolean.TRUE} local road avoidance is on; with {lat, lon} or {lat,
		// lon, null} it is off; a non-Boolean third element throws ClassCastException.
		if(args.length == 3 && args[2] != null){
			boolean preferLocalRoad = ((Boolean)args[2]).booleanValue();
			startGeocode(((Double)args[0]).doubleValue(), ((Double)args[1]).doubleValue(),
								preferLocalRoad, callback);
		}else {
			startGeocode(((Double)args[0]).doubleValue(), ((Double)args[1]).doubleValue(),
								false, callback);
		}
	}
	
	public void cancelRequest2(int requestId, Object[] args,
			StatusCallback callback) {
		if (callback != null){
			cancelGeocode(callback);
		}
	}

	
	@Override
	public void onRequestCancelled(NBHandler handler) {
		Logger.debug(this, "on request cancelled");
		// The callback is notified before its entries are dropped.
		if(listenersByHandler.get(handler) != null){
			((StatusCallback)listenersByHandler.get(handler)).
					handleStatus(8037, StatusCallback.STATUS_CANCELLED, null);
			// The callback is looked up through listenersByHandler again, which is why that entry
			// must be removed last.
			handlersByListener.remove(listenersByHandler.get(handler));
			listenersByHandler.remove(handler);	
		}
	}

	@Override
	public void onRequestComplete(NBHandler handler) {
		// Only removes the pair; results reach the callback through onReverseGeocode.
		if(listenersByHandler.get(handler) != null){
			handlersByListener.remove(listenersByHandler.get(handler));
			listenersByHandler.remove(handler);
		}		
	}

	@Override
	public void onRequestError(NBException nbExcep, NBHandler handler) {
		Logger.debug(this, "on request error");
		ErrorResult errorResult = new ErrorResult(nbExcep);
		// The callback receives {0, errorResult}, with the exception wrapped in ErrorResult.
		if(listenersByHandler.get(handler) != null){
			((StatusCallback)listenersByHandler.get(handler)).
				handleStatus (
						8001, 
						StatusCallback.STATUS_ERROR, 
						new Object[] { 0, 
							errorResult });
			handlersByListener.remove(listenersByHandler.get(handler));
			listenersByHandler.remove(handler);
		}
	}

	@Override
	public void onRequestProgress(int progress, NBHandler handler) {
		Logger.debug(this, "on request progress:" + progress);
	}

	@Override
	public void onRequestStart(NBHandler handler) {
		Logger.debug(this, "on request start");
		// Entries stay so later events for this handler still find the callback.
		if(listenersByHandler.get(handler) != null){
			((StatusCallback)listenersByHandler.get(handler)).
					handleStatus(8001, StatusCallback.STATUS_START, null);
		}
	}

	@Override
	public void onRequestTimedOut(NBHandler handler) {
		Logger.debug(this, "on request timeout");
		if(listenersByHandler.get(handler) != null){
			((StatusCallback)listenersByHandler.get(handler)).
					handleStatus(8001, StatusCallback.STATUS_TIMEOUT, null);
			handlersByListener.remove(listenersByHandler.get(handler));
			listenersByHandler.remove(handler);
		}
	}

	@Override
	public void onReverseGeocode(ReverseGeocodeInformation geoCodeInfo, ReverseGeocodeHandler handler) {
		Logger.debug(this, "on reverse geo code result");
		// Delivers the location as {0, request}; the entries stay until a completion, error,
		// timeout or cancel event removes them.
		LocationRequest request = new LocationRequest(geoCodeInfo.getLocation());
		if(listenersByHandler.get(handler) != null){
			((StatusCallback)listenersByHandler.get(handler)).
					handleStatus (
							8001, 
							StatusCallback.STATUS_RESULT, 
							new Object[] { 0, request});
		}		
	}

}
