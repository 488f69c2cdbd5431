/*
 * Runs single searches through a SingleSearchHandler and reports each reply to a StatusCallback.
 * doSingleSearch records the callback and request code. When current GPS is wanted it fills the
 * position from the location cache, or it starts a named location request instead. startSearch
 * then builds parameters and sends the request. doSingleSearchNext reuses a cached entry's
 * parameters to fetch the next page. Position and route fields set through setPosition and
 * setRoute feed buildParameters, and onSingleSearch wraps each reply for the engine's GaHelper.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.core.request.PoiSearchResponse;
import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import com.jalnetec.app.atlasbook.search.SingleSearchResultList;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.SpellingSuggestion;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.nb.search.singlesearch.SingleSearchHandler;
import com.jalnetec.nb.search.singlesearch.SingleSearchListener;
import com.jalnetec.nb.search.singlesearch.SingleSearchParameters;
import com.jalnetec.pal.gps.GPSPosition;

public class SingleSearchController extends BaseRequest implements SingleSearchListener {

	private SingleSearchHandler searchHandler;
	SearchRequest2 searchCondition;
	private SingleSearchParameters searchParameters;

	/**
	 * Image format and square edge in pixels requested for enhanced image results.
	 */
	final static String imageFormat = "png";
	final static int imageSize = 64;

	SingleSearchController(UiEngine engine) {
		super(engine);

	}

	void setPosition(double lat, double lon) {
		position = new GPSPoint(lat, lon);
	}

	/**
	 * Code 1 reports status 0 to the listener when one is set. Codes 2 to 5 report GPS exceptions
	 * through onRequestError. Any other code is ignored.
	 */
	void handleErrorCode(int code) {
		if (code == 1) {
			if (listener != null) {
				listener.handleStatus(requestCode, 0, null);
			}
		} else if (code == 2) {
			onRequestError(new NBException(NBException.NEGPS_GENERAL), null);
		} else if (code == 3) {
			onRequestError(new NBException(NBException.NEGPS_LOCATION_OFF), null);
		} else if (code == 4) {
			onRequestError(new NBException(NBException.NEGPS_TIMEOUT), null);
		} else if (code == 5) {
			onRequestError(new NBException(NBException.NEGPS_TIMEOUT), null);
		}
	}

	private void requestGpsLocation(NBHandler handler) {
		DebugLog.Logger.info(this, "On Req Gps");
		if (listener != null) {
			listener.handleStatus(requestCode, StatusCallback.STATUS_START, new Object[] {});
		}
	}

	void setPosition(Location l) {
		position = new GPSPoint(l.getLatitude(), l.getLongitude());
	}

	void setPosition(GPSPosition pos) {
		position = new GPSPoint(pos.getLatitude(), pos.getLongitude());
	}

	void setRoute(byte[] routeId, int maneuverNumber) {
		this.routeId = routeId;
		this.maneuverNumber = maneuverNumber;
		this.hasRoute = true;
	}

	/**
	 * Case-insensitive scan of the filter's pair values; for example, a filter holding "Gas"
	 * matches a source of "gas".
	 */
	private boolean hasCategory(SearchFilter filter, String rawCategory) {
		boolean find = false;
		for (int i = 0; i < filter.getFilterCount(); i++) {
			String cat = filter.getSearchPair(i).getValue();
			if (cat.equalsIgnoreCase(rawCategory)) {
				find = true;
				break;
			}
		}
		return find;
	}

	/**
	 * With a filter, the filter drives the search, and the source is added as a category only if
	 * it is not already present. Without one, the search type is used, or a name search on the
	 * keyword when the type is 0. The source category and any stored route are then added. The
	 * center is the stored position only when the condition asks to send GPS.
	 */
	private SingleSearchParameters buildParameters(SearchRequest2 condition) {
		SearchFilter sf = condition.getFilter();
		fetchCondition(condition);
		boolean byLocation = condition.isNeedSendGps();
		GPSPoint center = byLocation == true ? position : null;
		SingleSearchParameters parameters;
		if (sf != null) {
			parameters = new SingleSearchParameters(center, "tcs-single-search", sf);
			if (condition.getSource() != null && !condition.getSource().equals("") && !hasCategory(sf, condition.getSource()))
				parameters.addSearchCategory(condition.getSource());
		} else {
			if (condition.getSearchType() != 0) {
				parameters = new SingleSearchParameters(center, "tcs-single-search",
						condition.getSearchType());
			} else {
				parameters = new SingleSearchParameters(center, "tcs-single-search", 1);
				parameters.setSearchName(condition.getKeyWord());
			}
			if (condition.getSource() != null && !condition.getSource().equals("")) {
				parameters.addSearchCategory(condition.getSource());
			}
			if (this.hasRoute) {
				parameters.setRouteID(this.routeId);
				parameters.setManeuverNumber(this.maneuverNumber);
			}
		}
		// Applied on both branches: search source, extended POI flags, 64 by 64 png images, and
		// spelling suggestions turned off.
		parameters.setSearchSource(condition.getSearchSource());
		parameters.enableExtendedPOI(true, false, false);

		parameters.enableEnhancedImageResults(imageFormat, imageSize, imageSize);
		parameters.setWantSpellingSuggestion(false);

		return parameters;
	}

	/**
	 * Copies the cached position into the search condition, first filling the cache from the last
	 * known location when it holds none.
	 */
	private void updateLocationUsingCache() {

		android.location.Location loc = UiEngine.getInstance().getLocationCache().getLocation();
		if (loc == null) {
			loc = Utilities.getLastKnownLocation();
			UiEngine.getInstance().getLocationCache().updateLocation(loc);
		}
		DebugLog.Logger.verbose(this, "[SingleSearchController][updateLocationUsingCache]" + "lat:"
				+ loc.getLatitude() + ",lon:" + loc.getLongitude());
		searchCondition.setLatitude(loc.getLatitude());
		searchCondition.setLongitude(loc.getLongitude());
	}

	/**
	 * Creates the handler lazily. While a request is in progress the call returns at once, so a
	 * second search is dropped rather than queued. Sets enabled to true, whereas next-page
	 * requests set it to false.
	 */
	final void startSearch() {

		if (searchHandler == null) {
			searchHandler = SingleSearchHandler.getHandler(this, appServices.getNbContext());
		}
		if (searchHandler.isRequestInProgress()) {
			DebugLog.Logger.info(this,
					"[SingleSearchController][startupSingleSearch]An request is running.");
			return;
		}
		DebugLog.Logger.info(this,
				"[SingleSearchController][startupSingleSearch]Send single search request to JCC");
		enabled = true;
		searchParameters = buildParameters(searchCondition);
		searchHandler.startRequest(searchParameters);
	}

	/**
	 * Clears route state so later filterless searches carry no route id or maneuver number.
	 */
	public final void resetRouteInfo() {
		routeId = null;
		maneuverNumber = -1;
		hasRoute = false;
	}

	/**
	 * Signals start to the listener, then asks the location helper for a "localsearch" location
	 * delivered to a SingleSearchLocationListener.
	 */
	private void startMyLocationSearch(int id, Object[] args, StatusCallback callback) {
		DebugLog.Logger.info(this, "[SingleSearchController][handleMyLocationSearch]start");

		requestGpsLocation((NBHandler) null);
		appServices.getLocationHelper().requestNamedLocation(
				this,
				"localsearch",
				new SingleSearchLocationListener(this));

	}

	/**
	 * Rebinds the listener and request code to the given callback, then cancels any running
	 * search; before the handler exists there is nothing to cancel.
	 */
	@Override
	protected void handleRequest(int completeType, RequestArgs requestArgs, StatusCallback callback) {
		DebugLog.Logger.info(this, "[SingleSearchController][cancelRequest]start");
		listener = callback;
		requestCode = completeType;
		if (searchHandler != null) {
			searchHandler.cancelRequest();
		}
	}

	public void doSingleSearch(int id, Object[] args, StatusCallback callback) {
		DebugLog.Logger.info(this, "[SingleSearchController][doSingleSearch]start");

		listener = callback;
		requestCode = id;

		// args[0] must be a SearchRequest2; the field is later read by buildParameters,
		// updateLocationUsingCache and onSingleSearch.
		searchCondition = (SearchRequest2) args[0];
		CoreLogger.log(this, "[SingleSearchController][doSingleSearch]Condition:" + searchCondition);

		// -999 marks a coordinate that has not been set yet
		if (searchCondition.isUseCurrentGps()
				&& (searchCondition.getLatitude() == -999.0 || searchCondition.getLongitude() == -999.0)) {
			// A timed-out cache leads to a location request instead of an immediate search; a
			// fresh cache fills the condition and searches at once.
			if (UiEngine.getInstance().getLocationCache().isTimedOut()) {
				startMyLocationSearch(id, args, callback);
			} else {
				updateLocationUsingCache();
				startSearch();
			}
		} else {
			startSearch();
		}
	}

	/**
	 * buildParameters calls this first, dispatching command 7017 with a callback bound to the
	 * condition.
	 */
	protected void fetchCondition(SearchRequest2 condition) {
		appServices.dispatch(7017, null, new SingleSearchStatusCallback(this, condition));
	}

	/**
	 * Fetches the next page of an earlier search whose cache key is in args[0]. The entry's stored
	 * parameters become current and receive iteration command 2 with the previous search
	 * information. A missing entry reports NE_BADDATA. A running request makes the call return
	 * silently.
	 */
	public void doSingleSearchNext(int id, Object[] args, StatusCallback callback) {
		DebugLog.Logger.info(this, "[SingleSearchController][doSingleSearchNext]start");

		listener = callback;
		requestCode = id;

		SingleSearchParameters parameters;
		if (searchHandler == null) {
			searchHandler = SingleSearchHandler.getHandler(this, appServices.getNbContext());
		}
		if (searchHandler.isRequestInProgress()) {
			DebugLog.Logger.info(this,
					"[SingleSearchController][doSingleSearchNext]An request is running.");
			return;
		}

		SearchResultPager info;

		int searchKey = (Integer) args[0];
		info = UiEngine.getInstance().getGaHelper().getEntry(searchKey);
		if (info == null) {
			DebugLog.Logger.error(this,
					"[SingleSearchController][doSingleSearchNext]No found SearchInformation");
			onRequestError(new NBException(NBException.NE_BADDATA), null);
			return;
		}
		DebugLog.Logger.info(this,
				"[SingleSearchController][doSingleSearchNext]Send single search next request to JCC");

		enabled = false;
		parameters = searchParameters = (SingleSearchParameters) info.getSearchParameters();

		parameters.setIterationCommand((byte) 2, info.getSearchInformation());
		searchHandler.startRequest(parameters);
	}

	/**
	 * Opens SingleSearchResultList for cache key args[0], reading optional trailing arguments by
	 * position. A true args[1] sets the enable flag and allows a spelling suggestion from args[2].
	 * args[3] gives the category name, args[4] and args[5] are Booleans, and args[6] is a
	 * destination string. Shorter arrays skip the later extras, so {5, null, null, "Food"} yields
	 * key 5 and category "Food".
	 */
	void startResultList(int code, Object[] args, StatusCallback callback) {
		int key = (Integer) args[0];
		Intent i = new Intent(appServices.getContext(), SingleSearchResultList.class);
		i.putExtra("KEY_OF_CACHE", key);
		if (args.length >= 2) {
			if (args[1] != null && new Boolean(true).equals(args[1])) {
				i.putExtra("ENABLE_BY_BING", true);
				if (args.length >= 3) {
					if (args[2] != null) {
						SpellingSuggestion ss = (SpellingSuggestion) args[2];
						if (ss != null && ss.getSuggestionName().length() > 0) {
							i.putExtra("SPELLING_SUGGESTION", ss.getSuggestionName());
						}
					}
				}
			}
		}
		if (args.length >= 4) {
			if (args[3] != null) {
				i.putExtra("category_name", (String) args[3]);
			}
		}
		if (args.length >= 5) {
			if (args[4] != null && args[4] instanceof Boolean) {
				i.putExtra("SORTED_BY_DISTANCE", (Boolean) args[4]);
			}
		}
		if (args.length >= 6) {
			if (args[5] != null && args[5] instanceof Boolean) {
				i.putExtra("from_map", (Boolean) args[5]);
			}
		}
		if (args.length >= 7) {
			if (args[6] != null && args[6] instanceof String) {

				i.putExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY", (String) args[6]);
			}
		}
		appServices.getContext().startActivity(i);
	}

	/**
	 * Wraps the reply with the parameters that produced it, the more-results flag and localOnly
	 * mirroring the condition's current-GPS choice; with no listener set, nothing is delivered.
	 */
	@Override
	public void onSingleSearch(POISearchInformation sr, NBHandler handler) {
		DebugLog.Logger.info(this, "[SingleSearchController][onSingleSearch]start");
		PoiSearchResponse result = new PoiSearchResponse();
		result.setSearchInformation(sr);
		result.setSearchParameters(searchParameters);
		result.setHasMoreResults(sr.hasMoreResults());
		result.setLocalOnly(searchCondition.isUseCurrentGps());
		result.setProtocolVersion((byte) 34);
		result.setEnabledFlag(getEnabledFlag());

		if (listener != null) {
			appServices.getGaHelper().handleReply(requestCode, listener, result);
		}
	}

}
