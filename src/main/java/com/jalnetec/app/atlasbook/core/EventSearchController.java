/*
 * Runs event searches and reports their results back to the caller that started them. startSearch
 * decides whether a location fix is needed and, if not, wraps the request in a TypedRequest for
 * dispatchSearchCommand. That method either cancels the search or starts it through searchByName,
 * which fills EventSearchParameters and starts an EventSearchHandler with this object as listener.
 * onEventSearch turns the reply into a MovieSearchResult and hands it to the GA helper, using the
 * listener and request code stored earlier. The terminal request callbacks clear searchHandler,
 * which lets the next search start.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.MovieSearchResult;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;
import com.jalnetec.app.atlasbook.search.EventPOIResultList;
import com.jalnetec.app.atlasbook.search.EventSummaryResultList;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.EventSummary;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.nb.search.event.EventSearchHandler;
import com.jalnetec.nb.search.event.EventSearchInformation;
import com.jalnetec.nb.search.event.EventSearchListener;
import com.jalnetec.nb.search.event.EventSearchParameters;

public class EventSearchController extends BaseRequest implements EventSearchListener {
	EventSearchController(UiEngine appContext) {
		super(appContext);

	}

	/**
	 * Holds the live search handler. searchByName sets it and refuses to start while it reports a
	 * request in progress, and each terminal callback at the end of the class sets it back to
	 * null.
	 */
	EventSearchHandler searchHandler;
	/**
	 * Copied from the TypedRequest's cancelled flag by setFromMap, then passed to the result
	 * through setEnabled in onEventSearch.
	 */
	private boolean fromMapFlag;
	/**
	 * Set from request.isUseCurrentGps() in startSearch. onEventSearch reads it for setLocalOnly,
	 * and openSearchResults reads it for EXTRA_IF_NEED_GPS.
	 */
	private boolean isLocationSearch;
	/**
	 * Kept after the search starts so that onEventSearch can attach the same parameters to the
	 * result.
	 */
	private EventSearchParameters searchParameters;
	/**
	 * Chosen in onEventSearch and returned by getProtocolVersion: 3 or 23 when summaries came
	 * back, 6 when none did.
	 */
	private byte resultType;


	void dispatchSearchCommand(int requestId,
			TypedRequest params,
			StatusCallback callback) {
		// The protocol version is taken from the request's source type before the switch, so
		// onEventSearch later sees the value that belongs to this request.
		if (params.getRequest() != null)
			setProtocolVersion(params.getRequest().getSourceType());

		switch (params.getState()) {

		// State 6 only cancels. Any running handler is then cleared in onRequestCancelled.
		case 6:
			cancelSearch();
			break;

		case 0: {
				// The retry and cancelled flags are stored before the search starts, so they are
				// in place when onEventSearch builds the result.
				setSearchFlag(params.isRetry());
				setFromMap(params.isCancelled());
				sendRequest(params);
				SearchParameters sParams = params.getRequest()
						.getParameters();
				// The request's time value is passed as the second argument of searchByName.
				searchByName(params.getRequest().getKeyWord(), params.getRequest()
						.getTime(), sParams);
		}
			break;

		default:
			Logger.error(this, "Unhandled CMD");
			break;
		}

	}
	
	//if no location info available from model
	private void startLocalSearch(int requestId,
			Object[] params,
			StatusCallback callback) {
		// The caller gets STATUS_START with a single byte 0 payload before the named "localsearch"
		// location request goes out. RouteRequestCallback receives the original params, request id
		// and callback.
		callback.handleStatus(
				requestId,
				StatusCallback.STATUS_START,
				new Object[] { (byte) 0 });
		appServices.getLocationHelper().requestNamedLocation(this, "localsearch",
				new RouteRequestCallback(this, params, requestId, callback));

	}

	@Override
	protected void handleRequest(int requestId,
			RequestArgs requestArgs,
			StatusCallback callback) {
		// requestArgs is not read. The callback and id are stored, and then any running search is
		// cancelled.
		listener = callback;
		this.requestCode = requestId;
		cancelSearch();
	}
	
	// dispatch search command here
	void startSearch(int requestId, Object[] params,
			StatusCallback callback) {
		// The callback and id stored here are what onEventSearch later uses to route the reply
		// through the GA helper.
		listener = callback;
		this.requestCode = requestId;

		// params[0] must be an EventSearchRequest and params[1] a non-null Boolean, since it is
		// unboxed. params[2] is optional, and null counts as not cancelled.
		EventSearchRequest request = (EventSearchRequest) params[0];
		boolean isRetry = (Boolean) params[1];

		boolean isCancelled = false;
		if (params[2] != null)
			isCancelled = (Boolean) params[2];

		int type = request.getType();
		isLocationSearch = request.isUseCurrentGps();
		if (isLocationSearch) {
			// If either coordinate equals -999, a location lookup runs first instead of the
			// search.
			if (request.getLatitude() == -999
					|| request.getLongitude() == -999) {// get location first 
				// The request type is recorded before the lookup starts.
				sessionId = request.getType();
				startLocalSearch(requestId, params, callback);

			} else {// else already have GPS , search by location+name

				// The coordinates and type go into the inherited fields, so a later type-3 request
				// can reuse them.
				latitude = request.getLatitude();
				longitude = request.getLongitude();
				sessionId = request.getType();
				dispatchSearchCommand(
						requestId,
						new TypedRequest(
								1005,
								request.getLatitude(),
								request
										.getLongitude(),
								request)
								.setRetry(
										isRetry)
								.setCancelled(
										isCancelled),
						callback);
			}
		}

		else {// search by name
			// A type-3 request reuses the stored coordinates and overwrites its own type with the
			// stored sessionId. Example: the last request was type 2 at coordinates A; a type-3
			// request is then dispatched as type 2 at A.
			if (type == 3) {
				dispatchSearchCommand(
						requestId,
						new TypedRequest(
								1005,
								latitude,
								longitude,
								request.setType(sessionId))
								.setRetry(
										isRetry)
								.setCancelled(
										isCancelled),
						callback);
			} else {// other scenarios,
				// Every other type replaces the stored coordinates and type with its own.
				latitude = request.getLatitude();
				longitude = request.getLongitude();
				sessionId = request.getType();
				dispatchSearchCommand(
						requestId,
						new TypedRequest(
								1005,
								request.getLatitude(),
								request
										.getLongitude(),
								request)
								.setRetry(
										isRetry)
								.setCancelled(
										isCancelled),
						callback);

			}

		}

	}

	/**
	 * Does nothing while the current handler is still in progress. Otherwise it prepares the
	 * parameters, gets a new handler and starts it.
	 */
	public void searchByName(String name, long categoryId,
			SearchParameters params) {
		if (searchHandler != null && searchHandler.isRequestInProgress()) {
			return;
		}

		GPSPoint gp;

		// The position is the point (0, 0) on both branches below.
		gp = new GPSPoint(0, 0);

		if (params != null) {
			// The caller's object is reused and changed in place. The cast throws
			// ClassCastException for any SearchParameters that is not an EventSearchParameters.
			searchParameters = (EventSearchParameters) params;
			params.setPosition(gp);
		}

		else {
			searchParameters = null;
			searchParameters = new EventSearchParameters(
					gp);
		}

		// Runs after the position is set and before the name is applied.
		this.fillSearchParameters(searchParameters);

		// This object is passed as the listener, so onEventSearch and the terminal callbacks below
		// come back here.
		searchHandler = EventSearchHandler.getHandler(
				this, appServices.getNbContext());

		// A null name leaves the parameters' search name as it was.
		if (name != null)
			searchParameters.setSearchName(name);
		EventSearchParameters ss = searchParameters;
		searchHandler.startRequest(ss);

	}

	/**
	 * Mirrors isRetry into the inherited enabled field.
	 */
	public void setSearchFlag(boolean isRetry) {
		if (isRetry) {
			enabled = true;
		}

		else {
			enabled = false;
		}
	}

	public void setFromMap(boolean isCancelled) {
		fromMapFlag = isCancelled;
	}

	public void clearRoute() {
	}

	/**
	 * Stores the callback and id, then calls clearRoute, which has an empty body.
	 */
	void clearSearchState(int requestId,
			Object[] params, StatusCallback callback) {
		listener = callback;
		this.requestCode = requestId;

		clearRoute();
	}

	public void onSearchFinished() {
	}

	/**
	 * Stores the callback and id, then calls onSearchFinished, which has an empty body.
	 */
	void finishSearch(int requestId,
			Object[] params, StatusCallback callback) {
		listener = callback;
		this.requestCode = requestId;

		onSearchFinished();
	}

	public void cancelSearch() {
		// Does nothing when no handler exists, for example before the first search or after a
		// terminal callback.
		if (searchHandler != null)
			searchHandler.cancelRequest();
	}

	//call EventSummaryResultList or EventPOIResultList
	void openSearchResults(int requestId,
			Object[] params, StatusCallback callback) {
		// params[0] is the Integer cache key. Entries 1 to 3, when present, carry the category
		// name, the time label and the from-map flag.
		int gaKey = ((Integer) params[0])
				.intValue();
		SearchResultPager pager = appServices
				.getGaHelper().getEntry(gaKey);

		// If nothing is cached under the key, the method returns without starting any activity.
		if (pager == null) {
			return;
		}
		// The type of the first cached element picks the screen: an EventSummary opens the summary
		// list, anything else opens the POI list.
		boolean isEventSummaryResult = (pager.getResultCache()
				.get(0) instanceof EventSummary);

		Intent intent = new Intent();
		if (isEventSummaryResult) {
			intent.setClass(appServices.getContext(),
					EventSummaryResultList.class);
			intent.putExtra(EventSummaryResultList.EXTRA_IF_NEED_GPS, isLocationSearch);
		} else {
			intent.setClass(appServices.getContext(),
					EventPOIResultList.class);
		}
		// Array length decides the extras. Length 2 adds the category; 3 adds the category and
		// time label; 4 adds whichever of those are non-null plus from_map. Any other length adds
		// only the cache key.
		if (params.length == 2) {
			intent.putExtra("category_name",
					(String) params[1]);
		} else if (params.length == 3) {
			intent.putExtra("category_name",
					(String) params[1]);
			intent.putExtra("event_time_label",
					(String) params[2]);
		} else if (params.length == 4) {
			if (params[1] != null)
				intent.putExtra("category_name",
						(String) params[1]);
			if (params[2] != null)
				intent.putExtra("event_time_label",
						(String) params[2]);
			intent.putExtra("from_map",
					(Boolean) params[3]
					);
		}
		intent.putExtra("KEY_OF_CACHE",
				gaKey);
		appServices.getContext().startActivity(
				intent);
	}

	@Override
	protected byte getProtocolVersion() {
		// Returns the type picked by the last onEventSearch, not the protocolVersion field set in
		// dispatchSearchCommand.
		return resultType;
	}

	@Override
	public void onEventSearch(EventSearchInformation details,
			EventSearchHandler sender) {
		Logger.debug(this, "On EventSearch");
		MovieSearchResult result = new MovieSearchResult(details);
		
		result.setInformation(details);
		// Example: 4 summaries with protocolVersion 23 give 23; 4 summaries with any other version
		// give 3; 0 summaries give 6.
		if (details.getEventSummaryCount() > 0) {
			if (this.protocolVersion != 23) {
				resultType = 3;
			} else {
				resultType = 23;
			}

		} else
			resultType = 6;

		result.setLocalOnly(isLocationSearch);

		result.setSearchParameters(searchParameters);
		result.setHasMoreResults(details.hasMoreResults());

		result.setEnabled(fromMapFlag);
		// The result is passed to sendRequest first. It goes to the GA helper only if a listener
		// was stored by an earlier call.
		this.sendRequest(result);
		if (listener != null) {
			appServices.getGaHelper().handleReply(
					requestCode, listener, result);

		}

		else
			Logger.debug(this, "listener is null");
	}

	@Override
	public void onRequestCancelled(NBHandler sender) {
		// Each terminal callback clears searchHandler, so the in-progress guard in searchByName no
		// longer blocks a new search.
		super.onRequestCancelled(sender);
		searchHandler = null;
	}

	@Override
	public void onRequestComplete(NBHandler sender) {
		super.onRequestComplete(sender);
		searchHandler = null;
	}

	@Override
	public void onRequestError(NBException e, NBHandler sender) {
		super.onRequestError(e, sender);
		searchHandler = null;
	}

	@Override
	public void onRequestTimedOut(NBHandler sender) {
		super.onRequestTimedOut(sender);
		searchHandler = null;
	}

}
