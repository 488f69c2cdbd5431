/*
 * Request callback with the fixed code 1002 that adds an int state to the inherited coordinates
 * and search request.
 */
package com.jalnetec.app.atlasbook.core.request;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.searchdata.RequestCallback;

public class SearchCommand extends RequestCallback {

	private int state;

	private static final int CODE = 1002;

	/**
	 * Writes the fields inherited from RequestCallback directly and starts state at 0, as the
	 * no-argument constructor also does.
	 */
	public SearchCommand(double latitude, double longitude,
			EventSearchRequest request) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.request = request;
		this.state = 0;
	}

	public SearchCommand() {
		super();
		state = 0;
	}

	@Override
	public int getCode() {
		return CODE;
	}

	public void setState(int state) {
		this.state = state;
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
