/*
 * Request arguments holding a latitude/longitude pair and a type under the fixed code 1001; the
 * coordinates come from the constructor and setters can change them later.
 */
package com.jalnetec.app.atlasbook.core.request;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;

public class CoordinateRequest implements RequestArgs {

	private double latitude;
	private double longitude;
	private static final int CODE = 1001;
	/**
	 * Stays 0 unless setType is called; no range check is applied.
	 */
	private int type = 0;

	public CoordinateRequest(double latitude, double longitude) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public int getCode() {
		return CODE;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getType() {
		return type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
