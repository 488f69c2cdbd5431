/*
 * Orders traffic incidents by ascending distance, so a sort puts the nearest first; equal
 * distances compare as 0.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.nb.data.TrafficIncidentPOI;

import java.util.Comparator;

class TrafficIncidentDistanceComparator implements Comparator {
	final RouteSummaryScreen screen;
	
	TrafficIncidentDistanceComparator(RouteSummaryScreen screen)
	{
		this.screen = screen;
	}

	public int compareDistance(TrafficIncidentPOI ti1, TrafficIncidentPOI ti2) {
		if (ti1.getDistance() < ti2.getDistance()) {
			return -1;
		} else if (ti1.getDistance() > ti2.getDistance()) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int compare(Object object1, Object object2) {
		// Both arguments must be TrafficIncidentPOI instances, or the casts throw
		// ClassCastException.
		return compareDistance((TrafficIncidentPOI)object1, (TrafficIncidentPOI) object2);
	}

}
