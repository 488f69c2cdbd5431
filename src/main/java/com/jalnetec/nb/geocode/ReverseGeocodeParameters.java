/*
 * Carries the latitude and longitude of the point, fixed at construction, plus a flag for avoiding
 * local roads that stays false until setLocalRoadAvoidance is called.
 */
package com.jalnetec.nb.geocode;

/**
 * The point to reverse geocode and whether local roads are to be avoided when the nearest street
 * is picked.
 */
public class ReverseGeocodeParameters {

    private double latitude;

    private double longitude;

    private String language;

    private float scale;

    private boolean localRoadAvoidance;

    /**
     * Only the coordinates are set here, so the other fields keep their Java defaults: a null
     * language and false road avoidance.
     */
    public ReverseGeocodeParameters(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Null unless set; the request then sends no language.
     */
    public String getLanguage() {
        return language;
    }

    public float getScale() {
        return scale;
    }

    public boolean getLocalRoadAvoidance() {
        return localRoadAvoidance;
    }

    public void setLocalRoadAvoidance(boolean localRoadAvoidance) {
        this.localRoadAvoidance = localRoadAvoidance;
    }
}
