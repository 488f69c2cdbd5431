package com.jalnetec.pal.android.gps;

import android.location.Location;

// a Location carrying a flag that tells whether it has been geocoded

public class FlaggedLocation extends Location {

    /**
     * Set once from the constructor; copies every field of the given Location.
     */
    private boolean flag = false;

    public FlaggedLocation(Location l, boolean geocoded) {
        super(l);
        flag = geocoded;
    }

    public boolean getFlag() {
        return flag;
    }
}
