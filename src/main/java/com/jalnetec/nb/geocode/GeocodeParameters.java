/*
 * Holds what a geocode request sends: a location fixed at construction, a result slice that
 * setResultSlice can replace, and a position that stays null until setPosition is called.
 */
package com.jalnetec.nb.geocode;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.ResultSlice;
import com.jalnetec.pal.gps.Position;

/**
 * The address to geocode, the slice of matches wanted (the first ten unless set) and, optionally,
 * the position the matches are sorted around.
 */
public class GeocodeParameters {

    private Location location;

    private Position position;

    private ResultSlice resultSlice;

    public GeocodeParameters(Location location) {
        this.location = location;
        // ResultSlice(0, 10) is the default that asks for the first ten matches.
        this.resultSlice = new ResultSlice(0, 10);
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Null unless a position was set; the request then sends none.
     */
    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public ResultSlice getResultSlice() {
        return resultSlice;
    }

    /**
     * Replaces the default slice, for example to ask for matches after the first ten.
     */
    public void setResultSlice(ResultSlice resultSlice) {
        this.resultSlice = resultSlice;
    }
}
