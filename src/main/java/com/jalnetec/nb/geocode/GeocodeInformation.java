/*
 * Read-only view of one geocode reply: the matches by index, as plain locations or as matches,
 * plus the slice they came from.
 */
package com.jalnetec.nb.geocode;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.LocationMatch;
import com.jalnetec.nb.data.ResultSlice;

/**
 * The matches of one geocode reply; indexes run from 0 to getResultCount() - 1.
 */
public interface GeocodeInformation {

    public Location getLocation(int index);

    public LocationMatch getLocationMatch(int index) throws IndexOutOfBoundsException;

    /**
     * Exclusive upper bound for the index of getLocation and getLocationMatch.
     */
    public int getResultCount();

    /**
     * The slice of all matches that this reply holds, with the total count.
     */
    public ResultSlice getResultSlice();
}
