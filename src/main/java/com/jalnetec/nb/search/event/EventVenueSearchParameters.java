/*
 * Shared base for the event, venue, movie and theater parameters. Each subclass hands in its own
 * filter, and the time range and search ID setters write through to that filter.
 */
package com.jalnetec.nb.search.event;

import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.pal.gps.Position;

import sdk.TimedSearchFilter;

public abstract class EventVenueSearchParameters extends SearchParameters {

    /**
     * This constructor is package-private, so only classes in this package supply the filter. The
     * filter must be a TimedSearchFilter, or every setter below fails its cast.
     */
    EventVenueSearchParameters(Position userPos, SearchFilter sf) {
        super(userPos);
        searchFilter = sf;
    }

    protected TimedSearchFilter getVenueSearchFilter() {
        return (TimedSearchFilter) super.getSearchFilter();
    }

    public void setEndTime(long endTime) {
        getVenueSearchFilter().setEndTime(endTime);
    }

    public void setSearchID(SearchFilter id) {
        getVenueSearchFilter().mergeFrom(id);
    }

    public void setSearchID(String id) {
        getVenueSearchFilter().setId(id);
    }

    public void setStartTime(long startTime) {
        getVenueSearchFilter().setStartTime(startTime);
    }
}
