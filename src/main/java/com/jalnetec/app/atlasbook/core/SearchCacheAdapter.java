/*
 * Serves a ContentStatusProvider from two stores. Counts and lists of unsynced and inconsistent
 * places come from the recents table, and the "downloaded" and "selected" values come from
 * AppSettings' deleted-items list 0. refresh clears that list, and the pause and resume hooks do
 * nothing.
 */
package com.jalnetec.app.atlasbook.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchCacheAdapter implements ContentStatusProvider {

	final FavoritesSyncController host;

	public SearchCacheAdapter(FavoritesSyncController host) {
		this.host = host;
	}

	@Override
	public int getTotalCount() {
		return UiEngine.getInstance().getChHelper().getRecentsTable().countUnsynced();
	}

	@Override
	public int getDownloadedCount() {
		AppSettings settingsHelper = AppSettings.getInstance(UiEngine.getInstance().getContext());
		// Same source as getSelectedCities, so this count always equals that list's size.
		return settingsHelper.getDeletedItems(0).length;
	}

	@Override
	public int getPendingCount() {
		return UiEngine.getInstance().getChHelper().getRecentsTable().countInconsistent();
	}

	@Override
	public ArrayList getAvailableCities() {
		ArrayList cities = new ArrayList();
		// The empty list created above is discarded; the recents table's list is returned as is.
		cities = UiEngine.getInstance().getChHelper().getRecentsTable().getUnsyncedPlaces();
		return cities;
	}

	@Override
	public ArrayList getSelectedCities() {
		AppSettings settingsHelper = AppSettings.getInstance(UiEngine.getInstance().getContext());
		// Arrays.asList is fixed-size, so it is copied into an ArrayList that callers can grow.
		List list = Arrays.asList(settingsHelper.getDeletedItems(0));
		return new ArrayList(list);
	}

	@Override
	public HashMap getCityStatusMap() {
		return UiEngine.getInstance().getChHelper().getRecentsTable().getInconsistentPlaces();
	}

	@Override
	public void refresh() {
		// Refreshing only empties deleted-items list 0; the recents-table counts are unaffected.
		clearSuggestions();
	}

	public void clearSuggestions() {
		AppSettings settingsHelper = AppSettings.getInstance(UiEngine.getInstance().getContext());
		settingsHelper.clearDeletedItems(0);
	}

	public void onPause() {
	}

	public void onResume() {
	}

}
