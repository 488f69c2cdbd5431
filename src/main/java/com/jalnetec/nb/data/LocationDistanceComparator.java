package com.jalnetec.nb.data;

import com.jalnetec.util.Comparator;

/**
 * This is a comparator for comparing locations by their distance.
 */

final class LocationDistanceComparator implements Comparator {

    /**
     * Sorts nearest first. The explicit comparisons avoid the precision loss of casting a
     * difference to int. Anything that is not a Location throws ClassCastException.
     */
    public int compare(Object object1, Object object2) {
        double distanceTo1 = ((Location)object1).distance;
        double distanceTo2 = ((Location)object2).distance;

        return distanceTo1 > distanceTo2 ? 1 :
            distanceTo1 < distanceTo2 ? -1 :
                0;
    }

}
