/*
 * Abstract read-only view of an event search result, with indexed getters for event content, POIs
 * and summaries and a count method for each.
 */
package com.jalnetec.nb.search.event;

import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.EventSummary;
import com.jalnetec.nb.search.SearchInformation;

public abstract class EventSearchInformation extends SearchInformation {

    protected EventSearchInformation() {
        super();
    }

    /**
     * The index getters are declared to throw IndexOutOfBoundsException for indexes outside their
     * range.
     */
    public abstract EventContent getEventContent(int index) throws IndexOutOfBoundsException;

    public abstract int getEventCount();

    public abstract int getEventSummaryCount();

    public abstract EventPOI getPOI(int index) throws IndexOutOfBoundsException;

    public abstract int getPOICount();

    public abstract EventSummary getSummary(int index) throws IndexOutOfBoundsException;

}
