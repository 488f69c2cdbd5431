/*
 * Turns a picked index into a location: accept reads that index from the pager's result cache,
 * casts the entry to Location and hands it to the stored LocationCallback.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.nb.data.Location;

class LocationPickListener implements IntCallback {
	final CreateBubbleHelper owner;

	final LocationCallback listener;

	final SearchResultPager searchInfo;

	LocationPickListener(CreateBubbleHelper owner, LocationCallback l, SearchResultPager si) {
		this.owner = owner;
		listener = l;
		searchInfo = si;
	}

	@Override
	public void accept(int selectedIndex) {
		Location searchLocation = (Location) searchInfo.getResultCache()
				.get(selectedIndex);
		listener.onLocationReceived(searchLocation);
	}
}
