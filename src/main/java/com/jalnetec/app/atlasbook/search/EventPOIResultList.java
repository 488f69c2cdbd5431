/*
 * Lists the event places of one cached search and lets the user open, call, map, route, share,
 * save or report each one. Every per-row action reads the SearchResultItem at selectedIndex,
 * copies its eventPlace into a new Place and wraps it in a POI with the item's distance.
 * selectedIndex is set by go, by the context menu, and is read by the call key. The back key and
 * the Map option both write the list's first visible position into the search result cache under
 * cacheKey before leaving. showResults only copies the pager's paged flag into pending.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.SearchResultCache;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.SearchResultItem;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;

public class EventPOIResultList extends AbsResultListActivity {
	/**
	 * -1 means no row has been acted on yet, so the call key does nothing until go or the context
	 * menu sets a position.
	 */
	int selectedIndex = -1;

	/**
	 * Returns quietly when there is no POI, no place or no phone number. Otherwise it reports the
	 * call through UiEngine with source "list" and dials only the first number, after formatting
	 * it.
	 */
	private void dialPoiPhone(POI poi) {
		if ( poi == null || poi.getPlace() == null ) {
			return;
		}

		Place place = poi.getPlace();
	
		if (place.getPhoneNumberCount() <= 0) {
			return;
		}

		// The report is dispatched before the dialer starts.
		UiEngine.getInstance().dispatch(50006, new Object[] {Byte.valueOf(((byte) 5)), poi, "list"}, null);
		UiUtilities.dialPhone(this, Utilities.formatPhoneNumber(place.getPhoneNumber(0)));
	}

	/**
	 * Records the tapped row and opens the detail screen with detail type 3, passing cacheKey
	 * rather than the item itself.
	 */
	void go(int position) {
		selectedIndex = position;
		Intent intent = new Intent(this ,DetailViewActivity.class);
		intent.putExtra("SEARCH_DETAIL_TYPE", 3);
		intent.putExtra("KEY_OF_CACHE", cacheKey);
		startActivity(intent);
	}

	/**
	 * Handles the call key: it rebuilds a POI from the row at selectedIndex and dials it through
	 * dialPoiPhone.
	 */
	private void getFooterView() {
		if (selectedIndex >= 0) {
			Place place = new com.jalnetec.nb.data.Place();
			SearchResultItem item = (SearchResultItem) resultAdapter.getItem(selectedIndex);
			place.copy((item).eventPlace);
			POI poi= new POI(place,(item).distance);
			dialPoiPhone(poi);
		}
	}

	/**
	 * These ids are shared by the options menu and the context menu; MENU_MAP and MENU_FEEDBACK
	 * are handled in both switches, so changing a value changes both.
	 */
	private static final int MENU_VIEW_DETAILS = 0;

	private static final int MENU_CALL = 1;

	private static final int MENU_MAP = 2;

	private static final int MENU_NAVIGATE = 3;

	private static final int MENU_SHARE = 4;

	private static final int MENU_SAVE = 5;

	private static final int MENU_FEEDBACK = 6;
	


	@Override
	public void populateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();

		// Map and Feedback are added before the basic menu is inflated; that menu supplies the
		// menu_home and menu_exit ids handled in onOptionsItemSelected.
		menu.add(Menu.NONE, MENU_MAP, Menu.NONE, R.string.IDS_MAP).setIcon(R.drawable.menu_map);
		menu.add(Menu.NONE, MENU_FEEDBACK, Menu.NONE, getString(R.string.IDS_GIVE_FEEDBACK)).setIcon(R.drawable.report_error);
		menuInflater.inflate(R.menu.basic_option_menu, menu);
	}

	@Override
	protected void showResults(SearchResultPager pager) {
		// No rows are built here; only the paged flag is kept.
		pending = pager.isPaged();
	}

	@Override
	protected void requestMoreResults() {
// no need to do anything
	}

	@Override
	public Resources getResources() {
		// The locale is checked on every resource lookup, so strings fetched through this activity
		// follow the app's locale setting.
		LocaleUtils.verifyLocale(getBaseContext());
		return super.getResources();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// The menu info is cast to the adapter-view kind, so this only works for menus opened on a
		// list row.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		selectedIndex = (menuInfo).position;
		Place p = new Place();
		p.copy(( (SearchResultItem) resultAdapter.getItem(selectedIndex)).eventPlace);

		POI poi = new POI(p, ((SearchResultItem) resultAdapter.getItem(selectedIndex)).distance);

		// The POI is stored as pending before the switch, so every action, including unknown ids,
		// leaves it stored.
		PoiActionHelper.storePendingPoi(poi, "list");

		switch (item.getItemId()) {
// View Detail
		case MENU_VIEW_DETAILS:
			AppNavigator.showPlaceDetail(this, p);
			break;
// Call
		case MENU_CALL:
			dialPoiPhone(poi);
			break;

// Map
		case MENU_MAP:
			// Before opening the map, the cache entry count is updated to the chosen row.
			// map_showpoi_single is false, so the map gets the whole cached list.
			UiEngine.initialize(this).getGaHelper().updateEntryCount(cacheKey, selectedIndex);
			Intent intent = new Intent();
			intent.putExtra("SEARCH_DETAIL_TYPE", 3);
			intent.putExtra("KEY_OF_CACHE", cacheKey);
			intent.putExtra("map_showpoi_single", false);
			AppNavigator.openMapOrMain(this, intent,p);
			break;

// Navigate
		case MENU_NAVIGATE:
			AppNavigator.planTrip(this,p);
			break;

// Share
		case MENU_SHARE:
			AppNavigator.sharePlace(this, p);
			break;
// Save Place
		case MENU_SAVE:
			AppNavigator.addToFavorites(this, p);
			break;
			
		case MENU_FEEDBACK:
			Hashtable<Integer, Object> params = new Hashtable<Integer, Object>();
			// Feedback passes the item's own eventPlace under key 8, not the copy p.
			params.put(8, ((SearchResultItem) resultAdapter.getItem(selectedIndex)).eventPlace);
			AppNavigator.openRac(this, "poi_listing", params);
			break;
		default:
			Logger.debug(this, "Undefined switch case.");
			break;
		}

		// The superclass result is returned for every id, handled or not.
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
UiUtilities.hideWindowTitle(this);
		setContentView(R.layout.res_list_with_header);

		TextView tv = (TextView) findViewById(R.id.l_r_title_info);
		UiUtilities.applyTextStyle(this, tv, R.string.IDS_EVENTS);
		findViewById(R.id.img_list).setVisibility(View.GONE);
		findViewById(R.id.img_list_title).setVisibility(View.GONE);
		resultListView = (CustomListView) findViewById(R.id.res_wh_list);
		// The scroll listener is attached to the inner ListView, not to the CustomListView
		// wrapper.
		super.attachScrollListener(resultListView.getListView());
		resultListView.setOnItemClickListener(new EventPOIItemClickListener(this));
		resultListView.setOnItemSelectedListener(new EventPOISelectionListener(this));
		resultListView.setOnCreateContextMenuListener(UiUtilities.wrapContextMenuListener(this, new EventPOIContextMenuListener(this)));

		Logger.debug(this, "create");

		// The adapter is set after the listeners are wired.
		resultAdapter = new EventPOIResultAdapter(this);
		resultListView.setAdapter(resultAdapter);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// exit dialog
		case 3927450:
			// Id 3927450 is the exit dialog; EventSummaryResultList maps the same id the same way.
			return UiUtilities.createExitDialog(this);

		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_CALL) {
// Call
			getFooterView();
			return false;
		}

		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only when resumed, the current scroll position is saved and the entry count is reset
			// to the lower page bound. Example: first visible row 12 with page bounds starting at
			// 10 stores position 12 and count 10.
			if(resumed) {

				SearchResultCache cache=UiEngine.initialize(this).getGaHelper();
				if(cache.getEntry(cacheKey)!=null) {
					cache.getEntry(cacheKey).setCurrentPosition(resultListView.getListView().getFirstVisiblePosition());
					cache.updateEntryCount(cacheKey, cache.getEntry(cacheKey).getPageBounds()[0]);
				}
			}
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;
		switch (item.getItemId()) {
		case MENU_FEEDBACK:
			Hashtable<Integer, Object> params = new Hashtable<Integer, Object>();
			Location lastKnownLocation = Utilities.getLastKnownLocation();
			com.jalnetec.nb.data.Location loc = new com.jalnetec.nb.data.Location();
			loc.setLatLon(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
			Place place = new Place();
			place.setLocation(loc);
			params.put(8, place);
			params.put(16, true);
			AppNavigator.openRac(this, "poi_listing", params);
			result = true;
			break;		
		case MENU_MAP:
			// Like the back-key path, this skips the cache update when the entry is missing.
			SearchResultCache cache=UiEngine.initialize(this).getGaHelper();
			if(cache.getEntry(cacheKey)!=null) {
				cache.getEntry(cacheKey).setCurrentPosition(resultListView.getListView().getFirstVisiblePosition());
				cache.updateEntryCount(cacheKey, cache.getEntry(cacheKey).getPageBounds()[0]);
			}
       	    // If not resumed, the map is opened from here using the first row's place. This needs
       	    // a non-empty adapter. If resumed, the activity sets the from-map-list flag and
       	    // finishes.
       	    if(!resumed) {
       	    	Intent intent = new Intent();
				intent.putExtra("SEARCH_DETAIL_TYPE", 3);
				intent.putExtra("KEY_OF_CACHE", cacheKey);
				intent.putExtra("map_showpoi_single", false);
				intent.putExtra("category_name", ((TextView)findViewById(R.id.list_title)).getText());
	       	    AppNavigator.openMapOrMain(this, intent,((SearchResultItem) resultAdapter.getItem(0)).eventPlace);
       	    }else {
       	    	AppSettings.getInstance(UiEngine.getInstance().getContext()).setFromMapList(true);
       	    	this.finish();
       	    }
       	    result = true;
			break;
		case R.id.menu_home:
			AppNavigator.exitNavigation(this);
			result = true;
			break;
		case R.id.menu_exit:
			UiUtilities.runWhenReady(this, new EventPOIDialogRunnable(this));
			result = true;
			break;
		}

		// Ids not matched above return false.
		return result;
	}

}
