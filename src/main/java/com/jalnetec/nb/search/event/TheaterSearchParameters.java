/*
 * Parameters for theater searches, with scheme "movie-theater" and a new TheaterSearchHandler as
 * the filter behind the inherited setters.
 */
package com.jalnetec.nb.search.event;

import com.jalnetec.pal.gps.Position;

import sdk.TheaterSearchHandler;

public class TheaterSearchParameters extends EventVenueSearchParameters {
    public TheaterSearchParameters(Position userPos) {
        super(userPos, new TheaterSearchHandler());
        scheme = "movie-theater";
    }
}
