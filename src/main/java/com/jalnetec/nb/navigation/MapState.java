/*
 * Holds the current route content segment; the constructor ignores its route, so the segment stays
 * null until it is set.
 */
package com.jalnetec.nb.navigation;

import sdk.RouteContentSegment;

public class MapState {
	RouteContentSegment currentContentRegion;

	public MapState(ITrip route) {
	}

	public RouteContentSegment getCurrentContentRegion() {
		return currentContentRegion;
	}

	public void setCurrentContentRegion(RouteContentSegment curRegion) {
		currentContentRegion = curRegion;
	}
}
