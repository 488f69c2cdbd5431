/*
 * Event search parameters that use scheme "event" and an EventSearch filter. The event type and
 * rating setters write straight into that filter.
 */
package com.jalnetec.nb.search.event;

import com.jalnetec.pal.gps.Position;

import sdk.EventSearch;

public class EventSearchParameters extends EventVenueSearchParameters {
    public static final String EVENT_RATING_ALL = "All";

    public static final String EVENT_RATING_KID_FRIENDLY = "KidFriendly";

    public static final String EVENT_TYPE_ALL = "All";

    public EventSearchParameters(Position userPos) {
        super(userPos, new EventSearch());
        scheme = "event";
    }

    public void addEventType(String eventType) {
        getEventSearch().setEventType(eventType);
    }

    public void clearAllEventTypes() {
        getEventSearch().clearEventType();
    }

    /**
     * The cast relies on the filter still being the EventSearch that the constructor installed.
     */
    protected EventSearch getEventSearch() {
        return (EventSearch) super.getSearchFilter();
    }

    public void setEventRating(String eventRating) {
        getEventSearch().setRating(eventRating);
    }

    /**
     * @see SearchParameters#setSearchSource(byte)
     */
    @Override
    public void setSearchSource(byte source) {
        // The superclass records the source first, then the same source is copied into the filter
        // so both hold it.
        super.setSearchSource(source);
        searchFilter.setSearchSource(source);
    }
}
