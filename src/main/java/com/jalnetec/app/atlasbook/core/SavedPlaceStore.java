/*
 * Answers content-status queries about favorites. The total and pending counts come from the
 * favorite store held by the UI engine's Ch helper. The downloaded count and selected list come
 * from the deleted-item ids that AppSettings keeps under category 1. Both place collections it
 * returns pass each place through the same phone number rewrite, which changes the stored place
 * objects themselves, and refresh clears that same AppSettings category.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.nb.data.PhoneNumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The Class SavedPlaceStore.
 */
public class SavedPlaceStore implements ContentStatusProvider {

	/* (non-Javadoc)
	 * @see com.jalnetec.app.atlasbook.core.ContentStatusProvider#getTotalCount()
	 */
	@Override
	public int getTotalCount() {
		return UiEngine.getInstance().getChHelper().getFavoriteStore().countUnsynced();
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.app.atlasbook.core.ContentStatusProvider#getDownloadedCount()
	 */
	@Override
	public int getDownloadedCount() {
		return getSelectedCities().size();
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.app.atlasbook.core.ContentStatusProvider#getPendingCount()
	 */
	@Override
	public int getPendingCount() {
		return UiEngine.getInstance().getChHelper().getFavoriteStore().countInconsistent();
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.app.atlasbook.core.ContentStatusProvider#getAvailableCities()
	 */
	@Override
	public ArrayList getAvailableCities() {
		ArrayList placeList =  UiEngine.getInstance().getChHelper().getFavoriteStore().getUnsynced();
		ArrayList<SavedPlace> tempList =  new ArrayList<SavedPlace>();
		PhoneNumber number1;
		// Each place gets a PhoneNumber built from getPhoneNumber2 as its first entry. That entry
		// overwrites index 0 when the place already has numbers and is appended otherwise, so a
		// place with two numbers keeps its second.
		for(SavedPlace place : (ArrayList<SavedPlace>)placeList) {
			number1 = new PhoneNumber(0, "", "", place.getPhoneNumber2());
			if(place.getPhoneNumberCount() > 0) {
				place.updatePhoneNumber(0, number1);
			} else {
				place.addPhoneNumber(number1);
			}

			tempList.add(place);
		}

		return tempList;
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.app.atlasbook.core.ContentStatusProvider#getSelectedCities()
	 */
	@Override
	public ArrayList getSelectedCities() {
		String deletedFavoriteIds[] = AppSettings.getInstance(UiEngine.getInstance().getContext()).getDeletedItems(1);
		// Copied into a new ArrayList so the result can grow or shrink, which the fixed-size
		// Arrays.asList view does not allow.
		return new ArrayList(Arrays.asList(deletedFavoriteIds));
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.app.atlasbook.core.ContentStatusProvider#getCityStatusMap()
	 */
	@Override
	public HashMap getCityStatusMap() {
		ArrayList placeList =  UiEngine.getInstance().getChHelper().getFavoriteStore().getPendingSync();
		HashMap placeMap =  new HashMap();
		PhoneNumber number1;
		for(SavedPlace place : (ArrayList<SavedPlace>)placeList) {
			number1 = new PhoneNumber(0, "", "", place.getPhoneNumber2());
			if(place.getPhoneNumberCount() > 0) {
				place.updatePhoneNumber(0, number1);
			} else {
				place.addPhoneNumber(number1);
			}
			// Keyed by label, so when places share a label only the last one visited is kept.
			placeMap.put(place.getLabel(),place);
		}
		return placeMap;
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.app.atlasbook.core.ContentStatusProvider#refresh()
	 */
	@Override
	public void refresh() {
		clearStoredEntries();
	}

	/**
	 * Saved place store owner.
	 */
	FavoritesSyncController owner;

	/**
	 * Instantiates a new saved place store.
	 */
	public SavedPlaceStore(FavoritesSyncController o) {
		owner = o;
	}

	public void onStart() {
	}

	public void onStop() {
	}

	/**
	 * Clear stored entries.
	 */
	public void clearStoredEntries() {
		// Clearing category 1 changes what getSelectedCities and getDownloadedCount report, since
		// both read that category.
		AppSettings.getInstance(UiEngine.getInstance().getContext()).clearDeletedItems(1);
	}
}
