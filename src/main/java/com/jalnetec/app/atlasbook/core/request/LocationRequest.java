/*
 * Search request that carries one Location, which can be replaced after construction. getCode
 * always returns the fixed code 1001, whatever location is held, including null.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.nb.data.Location;

public class LocationRequest implements SearchRequestBase {
    
    private static final int LOCATION_CODE = 1001;
    private Location location;
    
    public LocationRequest(Location location) {
        this.location = location;
    }
    
    public Location getLocation() {
        return location;
    }
    
    public void setLocation(Location location) {
        this.location = location;
    }
    
    @Override
    public int getCode() {
        return LOCATION_CODE;
    }
    
}
