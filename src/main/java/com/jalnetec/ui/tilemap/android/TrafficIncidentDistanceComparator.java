/*
 * A raw Comparator that orders TrafficIncidentPOI objects by getDistance, nearest first, using
 * explicit less-than and greater-than checks.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.nb.data.TrafficIncidentPOI;

import java.util.Comparator;

class TrafficIncidentDistanceComparator implements Comparator {
    final TextBubbleLayout layout;

    TrafficIncidentDistanceComparator(TextBubbleLayout layout) {
        this.layout = layout;
    }

    public int compareDistance(TrafficIncidentPOI left,
                               TrafficIncidentPOI right) {
        int result = 0;

        // Example: distances 3 and 5 give -1, so the first sorts earlier; equal distances keep 0.
        if (left.getDistance() < right.getDistance()) {
            result = -1;
        } else if (left.getDistance() > right.getDistance()) {
            result = 1;
        }

        return result;
    }

    @Override
    public int compare(Object left, Object right) {
        // Arguments that are not TrafficIncidentPOI throw ClassCastException from these casts.
        return compareDistance((TrafficIncidentPOI)left, (TrafficIncidentPOI)right);
    }
}
