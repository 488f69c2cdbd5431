/*
 * Lets a device location travel through the SearchRequestBase result path beside search replies;
 * callers read it back with getLocation after checking the code.
 */
package com.jalnetec.app.atlasbook.core.request;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

/**
 * Wraps an Android Location and always reports code 0.
 */
public class LocationResult implements SearchRequestBase {
	private Location location;

	public LocationResult(Location location) {
		super();
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	@Override
	public int getCode() {
		return 0;
	}
}
