/*
 * Sends typing in the inline search box to the full single-search screen. The first admitted key,
 * or Enter on an empty box, starts SingleSearchActivity for a result. The intent carries the
 * current keyword plus the typed character, the box mode, the map flag, any location-wizard
 * destination and a cached copy of the listener's query. In mode 1 it also carries the map center.
 * The shared intentPending flag on the search box keeps later keys from launching the screen
 * again.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;

import java.util.Hashtable;

class SearchBoxKeyListener implements View.OnKeyListener {

	final SingleSearchBox searchBox;

	SearchBoxKeyListener(SingleSearchBox searchBox) {
		this.searchBox = searchBox;
	}

	public boolean onKey(View view, int keyCode, KeyEvent evt) {

		// The ranges follow Android's keycode order: 0 to POUND covers digits, star and pound, and
		// A to PERIOD covers letters, comma and period.
		if ((keyCode == KeyEvent.KEYCODE_ENTER && searchBox.searchText
				.getText().length() == 0)
				|| (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_POUND)
				|| (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_PERIOD)
				|| keyCode == KeyEvent.KEYCODE_SPACE
				|| keyCode == KeyEvent.KEYCODE_TAB) {

			// While the activity is finishing, or when the event action is 3, the key is consumed
			// without launching anything.
			if (searchBox.activity.isFinishing() || evt.getAction() == 3) {
				return true;
			}

			String charToSend = "";

			// Among the admitted keys this keeps digits, star, pound and letters. Comma, period,
			// space, tab and Enter add nothing, so the screen opens with the unchanged keyword.
			if (keyCode >= KeyEvent.KEYCODE_0
					&& keyCode <= KeyEvent.KEYCODE_Z) {
				charToSend = String.valueOf((char) evt.getUnicodeChar());
			}

			// Set before the activity starts, so further keys fall through to return false instead
			// of opening a second screen.
			if (!searchBox.intentPending) {
				searchBox.intentPending = true;
				Intent intent = new Intent(
						searchBox.activity,
						com.jalnetec.app.atlasbook.singlesearch.SingleSearchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra("ssb_source_type",
						searchBox.mode);
				intent.putExtra("map_original_keyword",
						searchBox.getKeyword() + charToSend);
				intent.putExtra("from_map",
						searchBox.fromMap);
				// add destination key into the intent
				if (searchBox.activity.getIntent().hasExtra(
						"LOC_WIZARD_SHORTCUT_DESTINATION_KEY")) {
					intent.putExtra(
							"LOC_WIZARD_SHORTCUT_DESTINATION_KEY",
							searchBox.activity
									.getIntent()
									.getStringExtra(
											"LOC_WIZARD_SHORTCUT_DESTINATION_KEY"));
				}
				if (searchBox.searchListener != null) {
					searchBox.searchRequest = searchBox.searchListener
							.getSearchQuery();
					Hashtable reqs = new Hashtable();
					// The query goes under key 0 in a one-entry table, and the value cacheResults
					// returns is put in the intent in place of the query itself.
					reqs.put(new Integer(0), searchBox.searchRequest);
					intent.putExtra("SEARCH_CONDITION", UiEngine
							.getInstance()
							.getGaHelper()
							.cacheResults(
									(byte) 35,
									reqs,
									(short) 1));
				}
				// In mode 1 the host must be a MainViewActivity or a TileMapFeatureActivity, or
				// the cast throws. The first two values of the map position are copied into a new
				// two-element array.
				if (searchBox.mode == 1) {
					double[] mapCenterGeoCoordinate;
					boolean isUseCurrentLocation;
					if (searchBox.activity instanceof MainViewActivity) {
						MainViewActivity mainViewActivity = (MainViewActivity) searchBox.activity;
						mapCenterGeoCoordinate = mainViewActivity
								.getMapPosition();
						isUseCurrentLocation = mainViewActivity
								.isMapReady();
					} else {
						TileMapFeatureActivity tileMapFeatureActivity = (TileMapFeatureActivity) searchBox.activity;
						mapCenterGeoCoordinate = tileMapFeatureActivity
								.getMapCenter();
						isUseCurrentLocation = tileMapFeatureActivity
								.isFollowMeOn();
					}
					intent.putExtra("is_use_current_location",
							isUseCurrentLocation);
					double[] mapCoordinate = new double[] {
							mapCenterGeoCoordinate[0],
							mapCenterGeoCoordinate[1] };
					intent.putExtra("center_map_coordinate",
							mapCoordinate);
				}
				// Request code 1 lets the host match this screen's result. A named location
				// request for localsearch with a WarmupGpsListener2 is issued right after.
				searchBox.activity.startActivityForResult(intent, 1);

				UiEngine.getInstance().getLocationHelper()
						.requestNamedLocation(this,
								"localsearch",
								new WarmupGpsListener2(this));

				return true;
			}
		}

		// Keys outside the admitted set, and any key while an intent is pending, are left to the
		// view's normal handling.
		return false;
	}

}
