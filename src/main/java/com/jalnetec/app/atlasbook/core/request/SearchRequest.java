/*
 * Request arguments with the fixed code 1000, which SearchResultPage also returns, holding a
 * location and an int state.
 */
package com.jalnetec.app.atlasbook.core.request;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import com.jalnetec.nb.data.Location;

public class SearchRequest implements RequestArgs {

	private static final int CODE = 1000;
	private int state;
	private Location location;

	/**
	 * Leaves location null until setLocation is called.
	 */
	public SearchRequest() {
		state = 0;
	}

	/**
	 * Leaves state at its default 0, the same value the no-argument constructor sets explicitly.
	 */
	public SearchRequest(Location location) {
		this.location = location;
	}

	@Override
	public int getCode() {
		return CODE;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public int getState() {
		return state;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
