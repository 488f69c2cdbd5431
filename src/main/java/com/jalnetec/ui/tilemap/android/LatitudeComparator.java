/*
 * Compares two items by the latitude of their place's location.
 */
package com.jalnetec.ui.tilemap.android;

import java.util.Comparator;

/**
 * Orders items north to south; equal latitudes compare as equal.
 */
class LatitudeComparator implements Comparator {
    public int compareLatitude(MapOverlayItem a1, MapOverlayItem a2) {
        // Starts at 1, so the lower latitude sorts later: 10 against 20 gives 1, and 20 against 10
        // gives -1.
        int result = 1;
        double l1 = a1.getPlace().getLocation().getLatitude();
        double l2 = a2.getPlace().getLocation().getLatitude();
        if (l1 > l2) {
            result = -1;
        } else if (l1 == l2) {
            result = 0;
        }
        return result;
    }

    public int compare(Object o1, Object o2) {
        return compareLatitude((MapOverlayItem) o1, (MapOverlayItem) o2);
    }

}
