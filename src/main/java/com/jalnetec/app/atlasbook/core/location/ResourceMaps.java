/*
 * Holds lookup maps supplied by callers: place records and string arrays keyed by string, and
 * integer codes keyed by Pair, plus a separate count. The maps are raw, so each getter casts and
 * throws ClassCastException on a wrongly typed value. A getter called before its setter throws
 * NullPointerException.
 */
package com.jalnetec.app.atlasbook.core.location;

import android.util.Pair;

import com.jalnetec.pal.android.gps.PlaceRecord;

import java.util.Map;

public class ResourceMaps {

    private Map providers;
    /**
     * Stored on its own through setCount and never derived from any map size.
     */
    private int count;
    private Map codes;
    private Map arrays;

    public int getCount() {
        return count;
    }

    public PlaceRecord getProvider(String key) {
        return ((PlaceRecord) providers.get(key));
    }

    public Integer getCode(Pair key) {
        return ((Integer) codes.get(key));
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setProviders(Map ps) {
        this.providers = ps;
    }

    public void setArrays(Map as) {
        this.arrays = as;
    }

    public String[] getArray(String key) {
        return ((String[]) arrays.get(key));
    }

    public void setCodes(Map cs) {
        this.codes = cs;
    }
}
