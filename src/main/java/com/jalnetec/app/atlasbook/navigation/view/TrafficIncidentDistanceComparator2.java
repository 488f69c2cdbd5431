/*
 * Orders traffic incident POIs by ascending distance. It returns -1, 1 or 0 from two comparisons
 * instead of subtracting the distances. The raw compare casts both arguments, so elements of any
 * other type throw ClassCastException.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.nb.data.TrafficIncidentPOI;

import java.util.Comparator;

class TrafficIncidentDistanceComparator2 implements Comparator {
    final RouteTypeSelectorScreen screen;

    TrafficIncidentDistanceComparator2(RouteTypeSelectorScreen screen) {
        this.screen = screen;
    }

    public int compareByDistance(TrafficIncidentPOI a, TrafficIncidentPOI b) {
        if (a.getDistance() < b.getDistance()) {
            return -1;
        }
        // Equal distances fall through both tests and give 0.
        return a.getDistance() > b.getDistance() ? 1 : 0;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareByDistance((TrafficIncidentPOI) a, (TrafficIncidentPOI) b);
    }
}
