/*
 * Shows one page of search results, with an optional spelling suggestion, thumbnail downloads and,
 * for fuel searches, a title line giving the lowest and average price. showResults walks the page
 * bounds of the cache, reports each shown result through PoiActionHelper, then refreshes the title
 * and passes the page's POIs to the shared image loader. The menu handlers resolve the chosen
 * result to a Place, using the fuel place for a FuelPOI, and route it to navigator actions. The
 * map item first stores the scroll position and page start in the search cache entry. A sort item
 * toggles distance ordering from page one through altController.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.SearchResultCache;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.search.fuel.FuelSearchInformation;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class SingleSearchResultList extends AbsBusinessResultList {

	/**
	 * Read again from the cache attribute "FULE_SEARCH_CURRENCY" on each summary build, and put
	 * straight before each price with no space.
	 */
	String currency;
	Double lowestPrice;
	/**
	 * Running mean of the first fuel price of each priced station, updated by buildPriceSummary;
	 * null until a priced station has been seen.
	 */
	private Double averagePrice;

	/**
	 * Fills the list title from buildPriceSummary. When that returns null, the title and both
	 * images are set to GONE so no empty header takes space. The text is still set to IDS_ALL, and
	 * the map intent later reads it as the category name.
	 */
	private void refreshTitle() {
		SearchResultPager cache = getCache();

		titleView = (TextView) findViewById(R.id.list_title);
		ImageView imagestar = (ImageView) findViewById(R.id.img_list_title);
		ImageView imgList = (ImageView) findViewById(R.id.img_list);

		// Fuel searches use the default typeface for the price summary.
		if (cache.getSearchInformation() instanceof FuelSearchInformation) {
			titleView.setTypeface(Typeface.DEFAULT);
		}


		Spanned sb = buildPriceSummary();
		if (sb != null) {
			titleView.setText(sb);
			titleView.setVisibility(View.VISIBLE);
			imagestar.setVisibility(View.VISIBLE);
			imgList.setVisibility(View.VISIBLE);
		} else {
			titleView.setText(R.string.IDS_ALL);
			titleView.setVisibility(View.GONE);
			imagestar.setVisibility(View.GONE);
			imgList.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns a styled "Lowest: …, Average: …" line, or null when no result is a FuelPOI with a
	 * fuel entry or no currency is known. Only fuel index 0 of each station counts. Colours are
	 * inserted with Integer.toHexString of the resource's ARGB int, so an opaque colour gives
	 * eight hex digits including the alpha byte.
	 */
	private Spanned buildPriceSummary() {
		SearchResultPager cache = getCache();
		if (cache != null) {
			currency = (String) cache.getAttribute("FULE_SEARCH_CURRENCY");

		}
		// lowestPrice starts again on each call; the average starts again from the first priced
		// station.
		lowestPrice = null;
		int priced = 0;
		for (int i = 0; i < getCache().getResultCount(); i++) {
			POI poi = (POI) resultAdapter.getItem(i);

			// Skips results that are not fuel stations and stations without fuel entries, so
			// getFuel(0) below always has an element to read.
			if (!(poi instanceof FuelPOI) || ((FuelPOI) poi).getFuelPlace().getFuelCount() <= 0) {
				continue;
			}
			double p = ((FuelPOI) poi).getFuelPlace().getFuel(0).getFuelPrice().getValue();
			// With prices 3.00, 3.60 and 3.30 and averagePrice starting null: the first sets 3.00;
			// the second gives (3.60+1×3.00)/2 = 3.30; the third gives (3.30+2×3.30)/3 = 3.30,
			// which is the plain mean of all three.
			if (averagePrice == null) {
				averagePrice = p;
			} else {
				// Running mean over the priced stations counted so far.
				averagePrice = (p + priced * averagePrice) / (priced + 1);
			}
			priced++;
			// The null check seeds the minimum with the first price seen.
			if (lowestPrice == null || lowestPrice > p) {
				lowestPrice = p;
			}
		}
		// The summary needs a minimum, a mean and a currency; currency stays null when there is no
		// cache or it has no currency attribute.
		if (lowestPrice == null || averagePrice == null || currency == null) {
			return null;
		}
		Spanned sb = Html.fromHtml("<font size='16' color='#"
				+ Integer.toHexString((getResources().getColor(R.color.dark_gray4))) + "'><b>"+getString(R.string.IDS_LOWEST)+":</b></font> "
				+ "<font color='#"
				+ Integer.toHexString((getResources().getColor(R.color.dark_gray5)))
				+ "'> "
				+ currency
				+ Utilities.formatTwoDecimals(lowestPrice)
				+ ", "+"<font size='16' color='#"
				+ Integer.toHexString((getResources().getColor(R.color.dark_gray4))) + "'><b>"+getString(R.string.IDS_AVERAGE)+":</b></font> "
				+ "<font color='#"
				+ Integer.toHexString((getResources().getColor(R.color.dark_gray5)))
				+ "'> "
				+ currency
				+ Utilities.formatTwoDecimals(averagePrice) + "</font>");
		return sb;
	}



	/**
	 * Page bounds are 1-based and inclusive. For example, first = 11 and last = 20 visit adapter
	 * indices 10 to 19. pending is set to whether the cache is paged.
	 */
	@Override
	protected void showResults(SearchResultPager cache) {
		pending = cache.isPaged();
		int first, last;
		first = cache.getPageBoundsAdjusted()[0];
		last = cache.getPageBoundsAdjusted()[1];
		// The "did you mean" link appears only on the first page and only for a non-empty
		// suggestion; clicking it reloads through ReloadClickListener.
		if (first == 1 && spellingSuggestion != null
				&& spellingSuggestion.length() > 0) {
			suggestParent.setVisibility(View.VISIBLE);
			suggestLink
					.setText(Html
							.fromHtml("<font color='#ffB8B8B8'>"
									+ getString(R.string.IDS_DID_YOU_MEAN)
									+ "</font>"
									+ " <font color='#0457C1'>" + spellingSuggestion
									+ "</font>"));

			suggestLink.setClickable(true);
			suggestLink.setOnClickListener(new ReloadClickListener(this));
		} else {
			suggestParent.setVisibility(View.GONE);
		}

		ArrayList<POI> imagesToIdentify = new ArrayList<POI>();

		for (int i = first - 1; i < last; i++) {
			DebugLog.debug(this, "Downloading i = " + i + " last = " + last);
			POI poi = (POI) resultAdapter.getItem(i);

			imagesToIdentify.add(poi);
			
			// Each result on the page is reported as a "list" action once per showResults call.
			PoiActionHelper.sendEnhancedPoiAction("list", poi);

		}

		// The title summary loops over every cached result, not just this page.
		refreshTitle();

		// The listener is set before the download starts, so thumbnail callbacks reach this list's
		// adapter.
		UiEngine.getInstance().getPoiImageLoader().setListener(new PoiImageListener(this, resultAdapter));
		UiEngine.getInstance().getPoiImageLoader().downloadThumbnails(imagesToIdentify);
	}

	@Override
	protected void requestMoreResults() {
		// Loading is posted to requestHandler instead of running inside the caller.
		requestHandler.post(new LoadMoreRunnable(this));
	}

	/**
	 * Item ids 0 to 5 and 7 are handled; any other id is only logged. The chosen POI is stored as
	 * pending before the action runs. The result of super is returned in every case.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Place clicked;
		POI poi;

		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		selectedPosition = info.position;
		DebugLog.debug(this, item.getTitle() + " " + info.position);

		clicked = new Place();

		poi = (POI) resultAdapter.getItem(selectedPosition);
		if (poi instanceof FuelPOI) {
			clicked.copy(((FuelPOI) poi).getFuelPlace());
		} else {
			clicked.copy(poi.getPlace());
		}
		
		PoiActionHelper.storePendingPoi(poi, "list");

		switch (item.getItemId()) {
		case 0:
			AppNavigator.showPlaceDetail(this, clicked);
			break;

		case 1:
			// Opens the detail view with type 12, the same SEARCH_DETAIL_TYPE the map intent uses.
			openSearchDetail(clicked, 12);
			break;

		case 2:
			AppNavigator.callPoiPhone(this, poi);
			break;

		case 3:
			AppNavigator.planTrip(this, clicked);
			break;

		case 4:
			AppNavigator.sharePlace(this, clicked);
			break;

		case 5:
			AppNavigator.addToFavorites(this, clicked);
			break;
		// Builds the request table for openRac under keys 13 (POI) and 8 (its place), and adds key
		// 9 only when the POI has enhanced data with a cookie. Unlike the other cases, this uses
		// getPlace even for a FuelPOI.
		case 7:
			Hashtable<Integer, Object> request = new Hashtable<Integer, Object>();
			request.put(13, ((POI) resultAdapter.getItem(selectedPosition)));
			request.put(8, ((POI) resultAdapter.getItem(selectedPosition)).getPlace());
			if (((POI) resultAdapter.getItem(selectedPosition)).getEnhancedData() != null
					&& ((POI) resultAdapter.getItem(selectedPosition)).getEnhancedData().getCookie() != null) {
				request.put(9, ((POI) resultAdapter.getItem(selectedPosition))
						.getEnhancedData().getCookie().getProviderID());
			}
			AppNavigator.openRac(this, "poi_listing", request);
			break;
		default:
			DebugLog.debug(this, "Undefined switch case.");
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// These listeners and the adapter use resultListView, which this method does not create.
		// The controller is bound to the same requestHandler that requestMoreResults posts to.
		resultListView.setOnItemClickListener(new SearchResultItemClickListener(this));
		resultListView.setOnCreateContextMenuListener(UiUtilities
				.wrapContextMenuListener(this, new SearchResultContextMenuListener(this)));

		resultAdapter = new SingleSearchResultAdapter(this);
		resultListView.setAdapter(resultAdapter);
		controller = new SingleSearchResultTask(this, requestHandler);
	}

	/**
	 * Handled ids return true; any other id returns false so the caller can handle it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.menu_exit:
			UiUtilities.runWhenReady(this, new ShowSearchDialogRunnable(this));
			break;

		case R.id.menu_home:
			AppNavigator.exitNavigation(this);
			break;

		// Sends openRac a place built only from the last known device location, plus key 16 set to
		// true.
		case 7:
			Hashtable<Integer, Object> request = new Hashtable<Integer, Object>();
			Location location = Utilities.getLastKnownLocation();
			com.jalnetec.nb.data.Location loc = new com.jalnetec.nb.data.Location();
			loc.setLatLon(location.getLatitude(), location.getLongitude());
			Place pl = new Place();
			pl.setLocation(loc);
			request.put(8, pl);
			request.put(16, true);
			AppNavigator.openRac(this, "poi_listing", request);
			break;

		case 1:
			SearchResultCache cache = UiEngine.initialize(this).getGaHelper();
			// A missing entry leaves nothing to save and no first result for the map.
			if (cache.getEntry(cacheKey) == null) {
				break;
			}
			// Saves the first visible row and resets the entry count to the page start, so a later
			// return to the list can start from them.
			cache.getEntry(cacheKey).setCurrentPosition(resultListView.getListView().getFirstVisiblePosition());
			cache.updateEntryCount(cacheKey, cache.getEntry(cacheKey).getPageBounds()[0]);
			// Opened from the list, this starts the map centred on the first result. Opened from
			// the map, it sets the from-map-list flag and finishes to return there.
			if (!fromMap) {
				Intent intent = new Intent();
				intent.putExtra("SEARCH_DETAIL_TYPE", 12);
				intent.putExtra("map_showpoi_single", false);
				intent.putExtra("KEY_OF_CACHE", cacheKey);
				intent.putExtra("category_name", ((TextView) findViewById(R.id.list_title)).getText());
				intent.putExtra("SORTED_BY_DISTANCE", sortedByDistance);
				POI poi = (POI) resultAdapter.getItem(0);
				Place place = new Place();
				if (poi instanceof FuelPOI) {
					place.copy(((FuelPOI) poi).getFuelPlace());
				} else {
					place.copy(poi.getPlace());
				}
				AppNavigator.openMapOrMain(this, intent, place);
			} else {
				AppSettings.getInstance(UiEngine.getInstance().getContext()).setFromMapList(true);
				finish();
			}
			break;
		case 6:
			// Restarts at page 1 with pending cleared, and sends the next request through
			// altController instead of controller.
			pending = false;
			currentPage = 1;
			useAltController = true;

			// toggle between default order and order by distance
			if (sortedByDistance) {
				sortedByDistance = false;
				UiEngine.getInstance().dispatch(8054, null, altController);
			} else {
				sortedByDistance = true;
				UiEngine.getInstance().dispatch(8053, null, altController);
			}
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

}
