/*
 * Base handler that turns a finished single search into navigation. onResponse looks up the cached
 * result pager by the request's cache key and shows a no-results alert when the result is missing
 * or empty. Otherwise it either returns to the map with the device's last known location, or opens
 * the result viewer for several hits or the detail page for one. refresh dispatches a fresh
 * SearchStateRequest and then runs the end and cleanup hooks. Subclasses change behavior through
 * the isFromMap and getOriginalKeyword overrides and the onSearchEnd, onSearchReset and
 * onSearchCleanup hooks, which are empty here.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchStateRequest;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.search.SpellingSuggestion;
import com.alvedor.DROIDRAZR.R;

public abstract class SingleSearchResultHandler extends SearchDialogHandler {
	protected SingleSearchResultHandler(BaseActivity parent, Handler handler) {
		super(parent, handler);
	}

	@Override
	public void refresh() {
		Logger.debug(this, "Single search canceled");

		// Dispatches command 8065 with a new SearchStateRequest and this handler as callback, then
		// runs onSearchEnd before onSearchCleanup.
		SearchStateRequest ssr = new SearchStateRequest();
		Object[] param = new Object[1];
		param[0] = ssr;
		UiEngine.initialize(activity).dispatch(8065, param, this);
		onSearchEnd();
		onSearchCleanup();
	}

	@Override
	protected void onResponse(int statusCode, SearchRequestBase originalRequest) {
		Logger.debug(this, "Single search get result");
		// The request must be a CacheHandle or the cast throws. Its key both fetches the pager
		// here and hands the results to the next screen.
		int cacheId = ((CacheHandle) originalRequest).getCacheKey();
		SearchResultPager results = UiEngine
		        .initialize(activity).getGaHelper().getEntry(cacheId);
		
		// A cache key of -999, a missing pager, or a null or empty cache all count as no results:
		// alert, end hook, and return without calling onSearchReset.
		if ((cacheId == -999) || (results == null) || (results.getResultCache() == null)
		        || (results.getResultCache().size() <= 0)) {
			// alert the failure
			UiUtilities.showAlertDialog(activity, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
			onSearchEnd();
			return;
		}

		// Reached only when results exist, and always before any navigation.
		onSearchReset();
		
		int resultNumber = results.getResultCache().size();
		
		// Map searches pass a Place built from the device's last known location, not from the
		// results, to AppNavigator.openMapOrMain along with the cache key.
		if(this.isFromMap()){
			Location location = Utilities.getLastKnownLocation();
			// With no known location this logs and returns without navigating and without calling
			// onSearchEnd.
			if (location == null){
				Logger.error(this, "Get location null");
				return;
			} else {
				double lat = location.getLatitude();
				double lon = location.getLongitude();
				com.jalnetec.nb.data.Location navLocation = new com.jalnetec.nb.data.Location();
				navLocation.setLatLon(lat, lon);
				Place place = new Place();
				place.setLocation(navLocation);
				Intent resultIntent = new Intent();
				resultIntent.putExtra("SEARCH_DETAIL_TYPE", 12);
				resultIntent.putExtra("KEY_OF_CACHE", cacheId);	

				// map_showpoi_single is true only for exactly one result; for example, 3 results
				// give false.
				if(resultNumber > 1){
					resultIntent.putExtra("map_showpoi_single", false);
				} else {
					resultIntent.putExtra("map_showpoi_single", true);
				}
				resultIntent.putExtra("map_original_keyword", this.getOriginalKeyword());
				resultIntent.putExtra("from_map", isFromMap());
				AppNavigator.openMapOrMain((Context) activity, resultIntent, place);						
			}
		}else {
				// The category falls back to the default category's name when the launching intent
				// carries none.
				String categoryName = activity.getIntent().getStringExtra("category_name");
				if (categoryName == null)
					categoryName = UiEngine.getInstance().getEpHelper().getDefaultCategory().getName();
				
				// LocationWizard use
				String destinationKey = null;
				if (activity.getIntent() != null) {
					destinationKey = activity.getIntent().getStringExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY");
				}
				
				// Multiple results go to the result viewer, a single one
				// straight to its detail page
				if (resultNumber > 1) {
					// Reads the same cache entry again to pass its spelling suggestion along with
					// the result list.
					SpellingSuggestion spellingSugg = UiEngine
						.getInstance()
						.getGaHelper()
						.getEntry(cacheId).getSearchInformation()
						    .getSpellingSuggesion();

					// The seven arguments for command 8066 are positional: cache key, false,
					// spelling suggestion, category, two nulls, then the destination key.
					Object[] args = new Object[7];
					args[0] = cacheId;
					args[1] = new Boolean(false);
					args[2] = spellingSugg;
					args[3] = categoryName;
					args[4] = null;
					args[5] = null;
					args[6] = destinationKey;
					UiEngine.initialize(activity).dispatch(
							8066,
							args, null);
				} else {
					// show detail page with one single POI
					POI poi = (POI) results.getResultAt(0);
					if (poi != null) {
						UiEngine.initialize(activity).getGaHelper()
								.updateEntryCount(cacheId, 0);
						Intent detailIntent = new Intent(activity,
								DetailViewActivity.class);
						detailIntent.putExtra(
								"SEARCH_DETAIL_TYPE",
								12);
						detailIntent.putExtra("KEY_OF_CACHE",
								cacheId);
						detailIntent.putExtra("category_name",
								categoryName);
						detailIntent.putExtra(
								"LOC_WIZARD_SHORTCUT_DESTINATION_KEY",
								destinationKey);
						// The extra is added only when the feature check passes, so the detail
						// page otherwise finds it absent rather than false.
						if (Utilities.isFeatureEnabled(activity)) {
							detailIntent.putExtra("ENABLE_BY_BING", true);
						}
						activity.startActivity(detailIntent);
						// The POI is stored as pending and reported with the list action only
						// after the detail activity has been started.
						PoiActionHelper.storePendingPoi(poi, 
								"list");
						PoiActionHelper.sendPoiActionWithText(
								"list", poi);
					}
				}
		}
	}

	/**
	 * Returning true sends onResponse down the map branch instead of the list and detail path.
	 */
	protected boolean isFromMap() {
		return false;
	}
	
	/**
	 * Called after a no-results alert, from refresh, and from onPause, onStop and onDestroy, so
	 * one teardown can call it several times.
	 */
	protected void onSearchEnd() {
		// optional stub
	}

	protected void onSearchReset() {
		// optional stub
	}	
	
	protected void onResultsReceived() {
		// optional stub
	}
	
	protected void onSearchCleanup() {
		// optional stub
	}
	
	protected String getOriginalKeyword() {
		return "";
	}
	
    protected void onPause() {
	    onSearchEnd();
    }
	
    protected void onStop() {
	    onSearchEnd();
    }
	
    protected void onDestroy() {
	    onSearchEnd();
    }
}
