/*
 * Sets up an event search filter using source 0 and the key event-content-id. setEventType and
 * setRating add search pairs on top of any already present. clearEventType calls removePair until
 * it reports false, so it strips all event-type pairs.
 */
package sdk;

import com.jalnetec.nb.data.Pair;

public class EventSearch extends TimedSearchFilter {
    public EventSearch() {
        setSearchSource((byte) 0);
    }

    @Override
    protected String getFilterKey() {
        return "event-content-id";
    }

    public void setEventType(String eventType) {
        addSearchPair(new Pair("event-type", eventType));
    }

    public void clearEventType() {
        while (removePair("event-type")) {
            ;
        }
    }

    public void setRating(String rating) {
        addSearchPair(new Pair("rating", rating));
    }
}
