/*
 * Holds the single location found for a reverse geocode point.
 */
package com.jalnetec.nb.geocode;

import com.jalnetec.nb.data.Location;

/**
 * The location found for the point of a reverse geocode request.
 */
public interface ReverseGeocodeInformation {

    public Location getLocation();
}
