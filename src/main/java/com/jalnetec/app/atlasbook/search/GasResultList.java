/*
 * Shows gas station results held in a SearchResultPager. showResults records whether more pages
 * remain, updates lowestPrice and redraws the adapter; requestMoreResults posts a
 * LocalSearchRunnable. A context menu pick turns the POI at the pressed row into a Place: a fuel
 * POI's fuel place, otherwise its plain place. That Place is then passed to detail, favourites,
 * sharing or trip planning, or to a keyed request. The map item records the list position in the
 * cache before opening the map or returning to it.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

/**
 * Gas station result list: rows with the first fuel price, the lowest price of the list marked.
 */
public class GasResultList extends AbsBusinessResultList {

	GasResultAdapter listAdapter;

	/** The lowest first fuel price over the cached stations; null until a priced station is read. */
	Double lowestPrice;

	/** Request handler for the gas pages; its states show and remove this list's dialogs. */
	GasResultRequest gasDialogs;

	/**
	 * Reads the first fuel price of every cached station and keeps the lowest.
	 */
	private void updateLowestPrice(SearchResultPager cache) {
		// Non-fuel results and stations with no fuels are skipped. For example, first prices 3.19,
		// 2.99 and 3.05 leave 2.99. lowestPrice is not reset here, so across calls it can only go
		// down.
		for (int i = 0; i < cache.getResultCount(); i++) {
			Object poi = cache.getResultAt(i);
			if (!(poi instanceof FuelPOI) || ((FuelPOI) poi).getFuelPlace().getFuelCount() <= 0) {
				continue;
			}
			double p = ((FuelPOI) poi).getFuelPlace().getFuel(0).getFuelPrice().getValue();
			// The null check comes first, so unboxing for the comparison never meets null.
			if (lowestPrice == null || lowestPrice > p) {
				lowestPrice = p;
			}
		}
	}

	/**
	 * Fuel POIs give their fuel place and other POIs give their plain place, copied into a new
	 * Place object.
	 */
	private Place getPlace(POI poi) {
		Place place = new Place();
		if (poi instanceof FuelPOI) {
			place.copy(((FuelPOI) poi).getFuelPlace());
		} else {
			place.copy(poi.getPlace());
		}
		return place;
	}

	@Override
	protected void showResults(SearchResultPager cache) {
		// pending follows the cache's paged flag, marking that more results can be requested.
		pending = cache.isPaged();
		updateLowestPrice(cache);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	protected void requestMoreResults() {
		requestHandler.post(new LocalSearchRunnable(this));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		// Kept in selectedPosition so the item's later steps refer to the same row.
		selectedPosition = info.position;
		DebugLog.debug(this, item.getTitle() + " " + info.position);
		POI poi = (POI) listAdapter.getItem(selectedPosition);
		Place place = getPlace(poi);
		// Stored under "list" before the switch, so every action below runs with the same pending
		// POI.
		PoiActionHelper.storePendingPoi(poi, "list");

		// The ids are the ones GasContextMenuBuilder gives its items.
		switch (item.getItemId()) {
		case 0:
			openSearchDetail(place, 1);
			break;
		case 1:
			AppNavigator.showPlaceDetail(this, place);
			break;
		case 2:
			AppNavigator.addToFavorites(this, place);
			break;
		case 3:
			AppNavigator.sharePlace(this, place);
			break;
		case 4:
			AppNavigator.planTrip(this, place);
			break;
		case 5:
			// Keys 13 and 8 hold the POI and its own place. Key 9 holds the provider id, but only
			// when the enhanced data carries a cookie.
			java.util.Hashtable<Integer, Object> request = new java.util.Hashtable<Integer, Object>();
			request.put(13, poi);
			request.put(8, poi.getPlace());
			if (poi.getEnhancedData() != null && poi.getEnhancedData().getCookie() != null) {
				request.put(9, poi.getEnhancedData().getCookie().getProviderID());
			}
			AppNavigator.openRac(this, "poi_listing", request);
			break;
		default:
			DebugLog.debug(this, "Undefined switch case.");
			break;
		}
		// The superclass result is returned even after an item was handled here.
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = (TextView) findViewById(R.id.list_title);
		title.setText(R.string.IDS_GAS_PRICES);
		title.setVisibility(View.VISIBLE);

		resultListView.setOnItemClickListener(new GasItemClickListener(this));
		resultListView.setOnItemSelectedListener(new GasSpinnerSelectionListener(this));
		resultListView.setOnCreateContextMenuListener(UiUtilities.wrapContextMenuListener(
				this, new GasContextMenuBuilder(this)));

		listAdapter = new GasResultAdapter(this);
		// One adapter serves both fields, so the base class and this class redraw the same
		// instance.
		resultAdapter = listAdapter;
		resultListView.setAdapter(listAdapter);
		gasDialogs = new GasResultRequest(this, requestHandler);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 3927451:
			return gasDialogs.showProgressDialog();
		case 3927452:
			return gasDialogs.showOkDialog();
		case 3927453:
			return gasDialogs.getErrorDialog();
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.menu_exit:
			UiUtilities.runWhenReady(this, new GasDialogRunnable(this));
			break;
		case R.id.menu_home:
			AppNavigator.exitNavigation(this);
			break;
		case MENU_MAP:
			SearchResultPager cache = getCache();
			// Records the first visible row in the cache. updateEntryCount then receives the cache
			// key and the first page bound.
			cache.setCurrentPosition(resultListView.getListView().getFirstVisiblePosition());
			UiEngine.initialize(this).getGaHelper().updateEntryCount(cacheKey, cache.getPageBounds()[0]);
			// When fromMap is set, the from-map-list setting is marked and this list finishes.
			// Otherwise an intent with the cache key opens the map.
			if (!fromMap) {
				Intent intent = new Intent();
				intent.putExtra("SEARCH_DETAIL_TYPE", 1);
				intent.putExtra("map_showpoi_single", false);
				intent.putExtra("KEY_OF_CACHE", cacheKey);
				// Uses row 0's place, so the list must hold at least one result here.
				AppNavigator.openMapOrMain(this, intent, getPlace((POI) listAdapter.getItem(0)));
			} else {
				AppSettings.getInstance(UiEngine.getInstance().getContext()).setFromMapList(true);
				finish();
			}
			break;
		default:
			// Unhandled items return false without reaching the superclass.
			result = false;
			break;
		}
		return result;
	}
}
