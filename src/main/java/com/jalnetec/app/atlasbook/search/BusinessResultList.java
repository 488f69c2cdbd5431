/*
 * Activity listing business places (POIs) on top of the business list base, whose page state,
 * handler and controllers it uses. After each page arrives, the page's POIs are reported and their
 * thumbnails fetched. A long press offers detail, call, trip, share, favorite and listing actions,
 * and the options menu covers map view, sort order and a wider search around the last known
 * location.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.SearchResultCache;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class BusinessResultList extends AbsBusinessResultList
{

	@Override
	protected void showResults(final SearchResultPager sr) {
		// The category title is hidden (GONE) on page 0 and shown on later pages.
		pending = (sr).isPaged();
		if (currentPage == 0)
		{
			titleView.setVisibility(View.GONE);
		}
		else
		{
			titleView.setVisibility(View.VISIBLE);
		}
		// The adjusted bounds are a 1-based start and an end, so bounds 11 and 20 cover adapter
		// items 10 to 19, ten POIs.
		final int sPos = sr.getPageBoundsAdjusted()[0];
		final int len = sr.getPageBoundsAdjusted()[1];
		final ArrayList poiList = new ArrayList();
		for (int i = sPos - 1; i < len; i++)
		{
			DebugLog.debug(this, "Downloading i = " + i + " last = " + len);
			final POI poi = ((POI) resultAdapter.getItem(i));
			poiList.add(poi);
			PoiActionHelper.sendEnhancedPoiAction("list", poi);
		}

		// The listener is set before the download starts so thumbnail callbacks can reach this
		// adapter.
		UiEngine.getInstance().getPoiImageLoader().setListener(new PoiImageListener(this, resultAdapter));
		UiEngine.getInstance().getPoiImageLoader().downloadThumbnails(poiList);
	}

	/**
	 * Nothing happens unless there is a POI, a place and at least one phone number. The call event
	 * is dispatched first, then the first number is formatted and dialed.
	 */
	protected void callPoiPhone(final POI poi) {
		if ((poi != null) && (poi.getPlace() != null))
		{
			final Place p = poi.getPlace();
			if (p.getPhoneNumberCount() > 0)
			{
				UiEngine
						.getInstance()
						.dispatch(
								50006,
								new Object[] { Byte.valueOf((byte) 5),
										poi, "list" }, null);

				UiUtilities.dialPhone(this,
						Utilities.formatPhoneNumber(p.getPhoneNumber(0)));
			}
		}
	}

	@Override
	protected void requestMoreResults() {
		// Posted on the inherited requestHandler, so the fetch runs on a later handler turn.
		requestHandler.post(new BusinessListRequestRunnable(this));
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// The POI is stored as pending for the "list" source before any action runs, and the base
		// handler's result is returned for every item.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		selectedPosition = info.position;
		DebugLog.debug(this, item.getTitle() + " " + info.position);
		final Place place = new Place();
		final POI poi = (POI) resultAdapter.getItem(selectedPosition);
		place.copy(poi.getPlace());
		PoiActionHelper.storePendingPoi(poi, "list");

		switch (item.getItemId()) {
			case 0:
				AppNavigator.showPlaceDetail(this, place);
				break;
			case 1:
				openSearchDetail(place, 0);
				break;
			case 2:
				callPoiPhone(poi);
				break;
			case 3:
				AppNavigator.planTrip(this, place);
				break;
			case 4:
				AppNavigator.sharePlace(this, place);
				break;
			case 5:
				AppNavigator.addToFavorites(this, place);
				break;
			// Keys 13 and 8 always get the POI and its place; key 9 gets the provider id only when
			// both enhanced data and its cookie are present.
			case 7:
			{
				final Hashtable extras = new Hashtable();
				extras.put(13, ((POI) resultAdapter.getItem(selectedPosition)));
				extras.put(8, ((POI) resultAdapter.getItem(selectedPosition)).getPlace());
				if (((POI) resultAdapter.getItem(selectedPosition)).getEnhancedData() != null
						&& ((POI) resultAdapter.getItem(selectedPosition)).getEnhancedData().getCookie() != null){
					extras.put(9, ((POI) resultAdapter.getItem(selectedPosition))
							.getEnhancedData().getCookie().getProviderID());
				}
				AppNavigator.openRac(this, "poi_listing", extras);
			}
				break;
			default:
				DebugLog.debug(this, "Undefined switch case.");
				break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * The title falls back to the "All" string when the category extra is missing or empty. Page 0
	 * uses INVISIBLE here, which keeps the title's space, while showResults uses GONE.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultListView.setOnItemClickListener(new BusinessItemClickListener(this));
		resultListView.setOnCreateContextMenuListener(UiUtilities.wrapContextMenuListener(
				this, new BusinessContextMenuListener(this)));
		titleView = (TextView) findViewById(R.id.list_title);
		final String category = getIntent().getStringExtra("category_name");
		if ((category == null) || "".equals(category))
		{
			titleView.setText(R.string.IDS_ALL);
		}
		else
		{
			titleView.setText(category);
		}

		if (currentPage == 0)
		{
			titleView.setVisibility(View.INVISIBLE);
		}
		else
		{
			titleView.setVisibility(View.VISIBLE);
		}

		resultAdapter = new BusinessResultAdapter(this);
		resultListView.setAdapter(resultAdapter);
		controller = new BusinessResultListTask(this, requestHandler);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean processed = true;
		switch (item.getItemId()) {
			case R.id.menu_home:
				AppNavigator.exitNavigation(this);
				break;
			case R.id.menu_exit:
				UiUtilities.runWhenReady(this, new BusinessProgressRunnable(this));
				break;
			case 1:
				final SearchResultCache hub = UiEngine.initialize(this).getGaHelper();
				// Saves the first visible row as the current position, then stores the page start
				// as the entry count.
				final SearchResultPager detail = hub.getEntry(cacheKey);
				// A missing entry leaves nothing to save and no first result for the map.
				if (detail == null) {
					break;
				}
				detail.setCurrentPosition(resultListView.getListView()
						.getFirstVisiblePosition());

				hub.updateEntryCount(cacheKey, hub.getEntry(cacheKey).getPageBounds()[0]);
				// When the list was opened from the map, a flag is set and the activity finishes
				// to go back. Otherwise the map opens on the first result's place, with the sort
				// order and category.
				if (!fromMap) {
				final Intent detailViewIntent = new Intent();
				detailViewIntent.putExtra("SEARCH_DETAIL_TYPE", 0);
				detailViewIntent.putExtra("map_showpoi_single", false);
				detailViewIntent.putExtra("KEY_OF_CACHE", cacheKey);
				detailViewIntent.putExtra("category_name",
						((TextView) findViewById(R.id.list_title)).getText());
				detailViewIntent.putExtra("SORTED_BY_DISTANCE", sortedByDistance);
				AppNavigator.openMapOrMain(this, detailViewIntent, ((POI)resultAdapter.getItem(0)).getPlace());
				} else {
					final AppSettings setting = AppSettings.getInstance(UiEngine.getInstance().getContext());
					setting.setFromMapList(true);
					finish();
				}
				break;
			case 6:
				// Switching the sort order restarts paging at page 1 through the alternate
				// controller and flips the distance flag before dispatching.
				pending = false;
				currentPage = 1;
				useAltController = true;
				if (sortedByDistance)
				{
					sortedByDistance = false;
					UiEngine.getInstance().dispatch(8054,
							null, altController);
				}
				else
				{
					sortedByDistance = true;
					UiEngine.getInstance().dispatch(8053,
							null, altController);
				}
				break;
			case 7:
	            final Hashtable extras = new Hashtable();
	            // The last known location is dereferenced, so a fix must already exist. It is
	            // copied into a place sent under key 8, with key 16 set to true.
	            final Location location = Utilities.getLastKnownLocation();
	            final com.jalnetec.nb.data.Location loc = new com.jalnetec.nb.data.Location();
	            loc.setLatLon(location.getLatitude(), location.getLongitude());
	            final Place searchMorePlace = new Place();
	            searchMorePlace.setLocation(loc);
				extras.put(8, searchMorePlace);
				extras.put(16, true);
				AppNavigator.openRac(this, "poi_listing",
						extras);
				break;
			default:
				processed = false;
				break;
		}
		return processed;

	}
}
