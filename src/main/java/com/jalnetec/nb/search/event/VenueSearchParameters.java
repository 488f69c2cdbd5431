/*
 * Parameters for venue searches, with scheme "event-venue" and a new VenueSearchFilter behind the
 * inherited time and ID setters.
 */
package com.jalnetec.nb.search.event;

import com.jalnetec.pal.gps.Position;

import sdk.VenueSearchFilter;

public class VenueSearchParameters extends EventVenueSearchParameters {
    public VenueSearchParameters(Position userPos) {
        super(userPos, new VenueSearchFilter());
        scheme = "event-venue";
    }
}
