/*
 * Lists movie theatres from a cached search, titled with the movie name stored in the cache.
 * showResults gives every result's place the single category "MOV"; when the cache is paged, the
 * last adapter item is left out. The context and options menus route a theatre to detail,
 * dialling, trip planning, sharing, favourites, the map or feedback. Both map actions update the
 * search cache entry first. Dialogs by id come from TheaterResultTask, and the call key dials the
 * selected theatre.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.SearchResultCache;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;

public class TheaterResultList extends AbsResultListActivity {

	/**
	 * Ids shared by the context and options menus. MENU_ITEM_VIEW_MAP and MENU_ITEM_FEEDBACK are
	 * handled differently in each menu.
	 */
	private static final int CONTEXT_MENU_SHOW_DETAIL = 0;
	private static final int CONTEXT_MENU_DIAL_PHONE = 1;
	private static final int MENU_ITEM_VIEW_MAP = 2;
	private static final int CONTEXT_MENU_PLAN_TRIP = 3;
	private static final int CONTEXT_MENU_SHARE = 4;
	private static final int CONTEXT_MENU_ADD_TO_FAVORITES = 5;
	private static final int MENU_ITEM_FEEDBACK = 6;

	private TextView titleView;
	private String movieName;
	/**
	 * Set by onContextItemSelected and read by dialSelectedPhone; a negative value means no
	 * selection.
	 */
	int selectedPosition;
	/**
	 * Must be declared before dialogs, because field initializers run in order and dialogs uses
	 * this handler.
	 */
	private Handler requestHandler = new Handler();
	/**
	 * Builds the dialogs of this list and posts work on requestHandler.
	 */
	TheaterResultTask dialogs = new TheaterResultTask(this, requestHandler);

	/**
	 * Dispatches event 50006 with the POI and "list" before dialling, so it fires even when the
	 * theatre has no phone number. Only the first number is dialled, after formatting.
	 */
	private void dialSelectedPhone() {

		if (selectedPosition >= 0) {
			EventPOI pinpoint = (EventPOI) resultAdapter.getItem(selectedPosition);
			UiEngine.getInstance().dispatch(50006, new Object[] {
					Byte.valueOf((byte) 5), pinpoint, "list" }, null);
			if (pinpoint.getEventPlace().getPhoneNumberCount() > 0) {
				UiUtilities.dialPhone(
						this,
						Utilities.formatPhoneNumber(pinpoint.getEventPlace().getPhoneNumber(0)));
			}
		}
	}

	/**
	 * The map and feedback items are added in code; the rest come from basic_option_menu.
	 */
	@Override
	public void populateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		menu.add(0, MENU_ITEM_VIEW_MAP, 0, R.string.IDS_MAP)
				.setIcon(R.drawable.menu_map);

		menu.add(0, MENU_ITEM_FEEDBACK, 0, getString(R.string.IDS_GIVE_FEEDBACK))
				.setIcon(R.drawable.report_error);

		inflater.inflate(R.menu.basic_option_menu, menu);
	}

	@Override
	protected void showResults(SearchResultPager cache) {

		// For example, 11 adapter items from a paged cache give 10 relabelled places.
		int maxCount = resultAdapter.getCount();
		if (cache.isPaged()) {
			maxCount--;
		}
		for (int i = 0; i < maxCount; i++) {
			Place place = ((POI) resultAdapter.getItem(i)).getPlace();
			place.clearCategories();
			place.addCategory(new Category("MOV", getString(R.string.IDS_MOVIE_THEATERS)));
		}
		pending = cache.isPaged();
	}

	@Override
	protected void requestMoreResults() {
		requestHandler.post(new TheaterRequestRunnable(this));
	}

	@Override
	public Resources getResources() {
		// Checks the locale before each resource lookup, so strings follow the app's locale.
		LocaleUtils.verifyLocale(getBaseContext());
		return super.getResources();
	}

	/**
	 * The Place is copied from the event place of the selected EventPOI, and the POI is stored as
	 * pending before any action runs.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Place place;

		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		selectedPosition = info.position;

		place = new Place();
		place.copy(((EventPOI) resultAdapter.getItem(selectedPosition)).getEventPlace());

		PoiActionHelper.storePendingPoi(((EventPOI) resultAdapter.getItem(selectedPosition)),
				"list");

		switch (item.getItemId()) {
			case CONTEXT_MENU_SHOW_DETAIL:
				AppNavigator.showPlaceDetail(this, place);
				break;

			case CONTEXT_MENU_DIAL_PHONE:
				dialSelectedPhone();
				break;

			case CONTEXT_MENU_PLAN_TRIP:
				AppNavigator.planTrip(this, place);
				break;

			case CONTEXT_MENU_SHARE:
				AppNavigator.sharePlace(this, place);
				break;

			case CONTEXT_MENU_ADD_TO_FAVORITES:
				AppNavigator.addToFavorites(this, place);
				break;

			case MENU_ITEM_VIEW_MAP:
				SearchResultCache cache = UiEngine.initialize(this).getGaHelper();
				// Unlike the options menu, this stores the selected row as the entry count, not
				// the page start.
				cache.updateEntryCount(cacheKey, selectedPosition);

				Intent intent = new Intent();
				intent.putExtra("SEARCH_DETAIL_TYPE", 2);
				intent.putExtra("KEY_OF_CACHE", cacheKey);
				intent.putExtra("map_showpoi_single", false);

				AppNavigator.openMapOrMain(this, intent, place);
				break;
			// Builds the request table for openRac under keys 13 (POI) and 8 (getPlace), and adds
			// key 9 only when enhanced data and its cookie exist.
			case MENU_ITEM_FEEDBACK:
				Hashtable<Integer, Object> request = new Hashtable<Integer, Object>();
				request.put(13, ((POI) resultAdapter.getItem(selectedPosition)));
				request.put(8, ((POI) resultAdapter.getItem(selectedPosition)).getPlace());
				if (((POI) resultAdapter.getItem(selectedPosition)).getEnhancedData() != null
						&& ((POI) resultAdapter.getItem(selectedPosition)).getEnhancedData().getCookie() != null) {
					request.put(9,
							((POI) resultAdapter.getItem(selectedPosition)).getEnhancedData().getCookie().getProviderID());
				}
				AppNavigator.openRac(this, "poi_listing", request);
				break;
			default:
				DebugLog.debug(this, "Undefined switch case.");
				break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * setContentView must run before the findViewById calls. With no cache, the title falls back
	 * to IDS_MOVIES.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiUtilities.hideWindowTitle(this);

		setContentView(R.layout.res_list_with_header);
		TextView textView = (TextView) findViewById(R.id.l_r_title_info);
		UiUtilities.applyTextStyle(this, textView, R.string.IDS_MOVIES);

		SearchResultPager cache = getCache();

		if (cache != null) {
			movieName = (String) cache.getAttribute("MOVIE_NAME");
		} else {
			movieName = getString(R.string.IDS_MOVIES);
		}
		titleView = (TextView) findViewById(R.id.list_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(movieName);
		resultListView = (CustomListView) findViewById(R.id.res_wh_list);

		// Hooks the base class scroll handling to the inner list before the listeners and adapter
		// are set.
		super.attachScrollListener(resultListView.getListView());
		resultListView.setOnItemClickListener(new TheaterItemClickListener(this));
		resultListView.setOnItemSelectedListener(new TheaterItemSelectedListener(this));
		resultListView.setOnCreateContextMenuListener(UiUtilities
				.wrapContextMenuListener(this, new TheaterContextMenuListener(this)));

		resultAdapter = new TheaterResultAdapter(this);
		resultListView.setAdapter(resultAdapter);
	}

	/**
	 * Ids not matched here return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 3927453) {
			dialog = dialogs.getErrorDialog();
		} else if (id == 3927451) {
			dialog = dialogs.showProgressDialog();
		} else if (id == 3927452) {
			dialog = dialogs.showOkDialog();
		} else if (id == 3927450) {
			dialog = UiUtilities.createExitDialog(this);
		}

		return dialog;
	}

	/**
	 * The call key dials the selected theatre but returns false. Back from the map first saves the
	 * scroll position and page start, then lets super handle the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_CALL) {
			dialSelectedPhone();
		} else {
			if (fromMap && keyCode == KeyEvent.KEYCODE_BACK) {
				SearchResultCache cache = UiEngine.initialize(this).getGaHelper();
				// The entry can be missing here, as in onOptionsItemSelected.
				if (cache.getEntry(cacheKey) != null) {
					cache.getEntry(cacheKey).setCurrentPosition(
							resultListView.getListView().getFirstVisiblePosition());
					cache.updateEntryCount(cacheKey, cache.getEntry(cacheKey).getPageBounds()[0]);
				}
			}
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Returns true for each handled id. The map opens on the first adapter item's place. Feedback
	 * sends a place built from the last known location, plus key 16.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
			case MENU_ITEM_VIEW_MAP:
				SearchResultCache cache = UiEngine.initialize(this).getGaHelper();
				// A missing entry leaves nothing to save and no first result for the map.
				if (cache.getEntry(cacheKey) == null) {
					result = true;
					break;
				}
				cache.getEntry(cacheKey).setCurrentPosition(
						resultListView.getListView().getFirstVisiblePosition());
				cache.updateEntryCount(cacheKey, cache.getEntry(cacheKey).getPageBounds()[0]);
				if (!fromMap) {
					Intent intent = new Intent();
					intent.putExtra("SEARCH_DETAIL_TYPE", 2);
					intent.putExtra("map_showpoi_single", false);
					intent.putExtra("KEY_OF_CACHE", cacheKey);
					AppNavigator.openMapOrMain(this, intent, ((POI) resultAdapter.getItem(0)).getPlace());
				} else {
					AppSettings.getInstance(UiEngine.getInstance().getContext()).setFromMapList(true);
					finish();
				}
				result = true;
				break;
			case R.id.menu_home:
				AppNavigator.exitNavigation(this);
				result = true;
				break;
			case MENU_ITEM_FEEDBACK:
				Hashtable<Integer, Object> request = new Hashtable<Integer, Object>();
				Location location = Utilities.getLastKnownLocation();
				com.jalnetec.nb.data.Location loc = new com.jalnetec.nb.data.Location();
				loc.setLatLon(location.getLatitude(), location.getLongitude());
				Place pl = new Place();
				pl.setLocation(loc);
				request.put(8, pl);
				request.put(16, true);
				AppNavigator.openRac(this, "poi_listing", request);
				result = true;
				break;
			case R.id.menu_exit:
				UiUtilities.runWhenReady(this, new TheaterDialogRunnable(this));
				result = true;
				break;
			default:
				break;
		}

		return result;
	}

}
