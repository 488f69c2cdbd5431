package com.jalnetec.ab.share;

import com.jalnetec.nb.data.Place;

/**
 * Describes a message with a place attached to be shared with other clients
 * etc.
 * 
 */
public class PlaceMessage extends ShareMessage {

    private Place  place;

    /**
     * Null until setBannerID is called.
     */
    private String bannerID;

    /**
     * Starts as an empty string, not null, but setSignature can still store null.
     */
    private String signature = "";

    /**
     * 
     * Creates place message instance
     * 
     * @param place
     *            the place to share
     * @param message
     *            meant for recipient; can be null
     */
    public PlaceMessage(Place place, String message) {
        super(message);
        // Goes through setPlace, so an override of setPlace also runs during construction.
        setPlace(place);
    }

    public String getBannerID() {
        return bannerID;
    }

    public Place getPlace() {
        return place;
    }

    public String getSignature() {
        return signature;
    }

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    /**
     * Sets the signature of the message
     * 
     * @param signature
     *            the signature
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }
}
