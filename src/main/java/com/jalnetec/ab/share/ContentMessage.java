package com.jalnetec.ab.share;

import com.jalnetec.nb.data.Event;
import com.jalnetec.nb.data.Place;

/**
 * Either a place or an event can be attached; both start as null and are independent.
 */
public class ContentMessage extends ShareMessage {

    private Place place;

    private Event event;

    /**
     * Constructs a ContentMessage instance
     * 
     * @param message
     *            meant for the recipient; can be null
     */
    public ContentMessage(String message) {
        // The text may be null, per the constructor contract.
        super(message);
    }

    public Event getEvent() {
        return event;
    }

    public Place getPlace() {
        return place;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setPlace(Place place) {
        this.place = place;
    }
}
