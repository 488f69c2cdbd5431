/*
 * Runs point-of-interest detail searches against a cached result list and reports outcomes through
 * a StatusCallback. Code 8060 checks the cache entry and index, then builds search parameters from
 * the pager's position and the default settings. Code 8061 passes through dispatchRequest into
 * handleRequest, which records the caller and cancels any running search. Both paths share one
 * lazily created handler, whose onLocalSearch callback pairs the result with the last parameters
 * and passes it to the stored listener under the stored request code.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.PoiSearchRequest;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.search.poi.POISearchHandler;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.nb.search.poi.POISearchListener;
import com.jalnetec.nb.search.poi.POISearchParameters;

public class PoiSearchTask extends BaseRequest implements POISearchListener {

	private POISearchHandler searchHandler;

	private POISearchParameters searchParams;

	PoiSearchTask(UiEngine uiEngine) {
		super(uiEngine);
	}

	private void reportSearchError(int requestCode, StatusCallback result, NBException e) {
		if (result != null) {
			ErrorResult errorResult = new ErrorResult(e);
			// The error payload is Integer 0 followed by an ErrorResult wrapping the exception.
			// Nothing is sent when the callback is null.
			result.handleStatus(requestCode, StatusCallback.STATUS_ERROR, new Object[] { Integer.valueOf(0), errorResult });
		}
	}

	// Returns the search handler, creating it on first use
	private POISearchHandler clearRoute() {
		if (searchHandler == null) {
			// Registering this object as the handler's listener is what routes results into
			// onLocalSearch.
			searchHandler = POISearchHandler.getHandler(this, appServices.getNbContext());
		}
		return searchHandler;
	}

	private void handlePoiDetailsRequest(int requestCode, Object[] args, StatusCallback result) {
		// args[0] must be an Integer cache key and args[1] an Integer index into that pager's
		// result cache.
		int cacheKey = ((Integer) args[0]).intValue();
		int index = ((Integer) args[1]).intValue();

		// goalfun stays 0 when the pager is missing, its command type is neither 0 nor 34, or the
		// indexed entry is null. Each of these logs once and then sends one NE_BADDATA error.
		int goalfun = 0;
		SearchResultPager pager = UiEngine.getInstance().getGaHelper().getEntry(cacheKey);
		if (pager == null) {
			Logger.error(this, "Can't find cache with key:" + cacheKey);
		}
		else if (pager.getCommandType() != 0 && pager.getCommandType() != 34) {
			Logger.error(this, "Cache type " + pager.getCommandType() + " is not supported");
		}
		else if (pager.getResultCache().get(index) == null) {
			Logger.error(this, "Cache index " + index + " is incorrect");
		}
		else {
			startPoiDetailsSearch(requestCode, args, result);
			goalfun = 1;
		}
		if (goalfun == 0) {
			reportSearchError(requestCode, result, new NBException(NBException.NE_BADDATA));
		}
	}

	private void cancelSearch() {
		Logger.debug(this, "Try to cancel");
		if (searchHandler != null && searchHandler.isRequestInProgress()) {
			searchHandler.cancelRequest();
			Logger.debug(this, "Request canceled");
		}
	}

	private void startPoiDetailsSearch(int requestCode, Object[] args, StatusCallback result) {
		// While a search is running, a new details request is dropped without sending any status.
		if ((searchHandler != null) && (searchHandler.isRequestInProgress())) {
			Logger.debug(this, "handlePOIDetailsSearch: request is in progress");
			return;
		}

		int cacheKey = ((Integer) args[0]).intValue();
		int index = ((Integer) args[1]).intValue();

		SearchResultPager pager = UiEngine.getInstance().getGaHelper().getEntry(cacheKey);
		if (pager != null) {
			// These are stored so that onLocalSearch and the error path below reply to this
			// caller.
			this.requestCode = requestCode;
			this.listener = result;

			POI poi = (POI) pager.getResultCache().get(index);

			// The details search is centred on the position of the search that filled the pager.
			position = (GPSPoint) pager.getSearchParameters().getPosition();
			searchParams = null;
			searchParams = new POISearchParameters(position, UiEngine.getInstance().getEpHelper().getDefaultSearchParameters());

			try {
				// When the POI is rejected here, the failure becomes NE_BADDATA and no request is
				// started.
				searchParams.setWantDetailsData(poi);
			}
			catch (IllegalArgumentException e) {
				Logger.error(this, "poi " + poi + " is bad: " + e.getMessage());
				reportSearchError(this.requestCode, this.listener, new NBException(NBException.NE_BADDATA));
				return;
			}
			fillSearchParameters(searchParams);

			POISearchHandler searchHandler = clearRoute();
			searchHandler.startRequest(searchParams);
		}
	}

	@Override
	protected short getEnabledFlag() {
		return 2;
	}

	@Override
	protected void handleRequest(int requestCode, RequestArgs request, StatusCallback result) {
		this.listener = result;
		this.requestCode = requestCode;

		// The request argument is ignored; apart from recording the caller, the only effect is to
		// cancel an in-progress search.
		cancelSearch();
	}

	void dispatchRequest2(int requestCode, Object[] args, StatusCallback result) {
		// Request codes other than 8060 and 8061 are ignored.
		switch (requestCode) {
		case 8060:
			handlePoiDetailsRequest(requestCode, args, result);
			break;

		case 8061:
			dispatchRequest(requestCode, args, result);
			break;
		}
	}

	@Override
	void dispatchRequest(int requestCode, Object[] args, StatusCallback result) {
		RequestArgs request = (RequestArgs) args[0];
		handleRequest(requestCode, request, result);
	}

	@Override
	public void onLocalSearch(POISearchInformation resultInfo, POISearchHandler status) {
		PoiSearchRequest request = new PoiSearchRequest(resultInfo);
		// searchParams holds the most recently built set, so the reply is paired with the latest
		// details request.
		request.setSearchParameters(searchParams);
		request.setSent(true);

		sendRequest(request);

		if (listener != null) {
			appServices.getGaHelper().handleReply(requestCode, listener, request);
		}
	}

	@Override
	protected byte getProtocolVersion() {
		return 0;
	}
}
