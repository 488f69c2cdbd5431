/*
 * Request callback for fuel searches under the fixed code 1003, which FuelSearchResult also
 * returns; it adds an int state to the inherited coordinates and search request.
 */
package com.jalnetec.app.atlasbook.core.request;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.searchdata.RequestCallback;

public class FuelRequestData extends RequestCallback {

	private static final int CODE = 1003;
	private int state;

	/**
	 * Writes the fields inherited from RequestCallback directly and starts state at 0.
	 */
	public FuelRequestData(double latitude, double longitude,
			EventSearchRequest request) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.request = request;
		this.state = 0;

	}

	public FuelRequestData() {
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
