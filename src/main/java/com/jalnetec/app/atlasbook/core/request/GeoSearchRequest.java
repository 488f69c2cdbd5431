/*
 * Request arguments with the fixed code 1004 that pair a latitude/longitude with an
 * EventSearchRequest.
 */
package com.jalnetec.app.atlasbook.core.request;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;

public class GeoSearchRequest implements RequestArgs {
	private static final int CODE = 1004;
	/**
	 * Kept apart from the coordinates inside request, so the two pairs can differ; these setters
	 * change only this pair.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Held by reference, so changes made to the EventSearchRequest after construction are seen
	 * through getRequest.
	 */
	private EventSearchRequest request;

	public GeoSearchRequest(double latitude, double longitude,
			EventSearchRequest request) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.request = request;
	}

	@Override
	public int getCode() {
		return CODE;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setRequest(EventSearchRequest request) {
		this.request = request;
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

	public EventSearchRequest getRequest() {
		return request;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
