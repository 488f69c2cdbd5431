/*
 * Orders traffic incident POIs by ascending getDistance value; compare casts both arguments, so it
 * accepts only TrafficIncidentPOI objects.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.nb.data.TrafficIncidentPOI;

import java.util.Comparator;

class DistanceComparator implements Comparator {
    final MainMapController owner;

    DistanceComparator(MainMapController owner) {
        this.owner = owner;
    }

    public int compareDistance(TrafficIncidentPOI incident1, TrafficIncidentPOI incident2) {
        // Example: distances 5 and 12 give -1, 12 and 5 give 1, equal distances give 0.
        return incident1.getDistance() < incident2.getDistance() ? -1 :
               incident1.getDistance() > incident2.getDistance() ? 1 : 0;
    }
   
    @Override
    public int compare(Object o1, Object o2) {
        
        return compareDistance((TrafficIncidentPOI)o1, (TrafficIncidentPOI)o2);

    }

}
