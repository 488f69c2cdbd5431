/*
 * Request callback with the fixed code 1017 that carries a current position, a start point, an end
 * point and a radius, all fixed at construction.
 */
package com.jalnetec.app.atlasbook.core.request;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.searchdata.RequestCallback;
import com.jalnetec.nb.data.GPSPoint;

public class TrafficRequestData extends RequestCallback {

	private GPSPoint position;

	private int radius;

	private GPSPoint start;
	private GPSPoint end;

	public TrafficRequestData(GPSPoint position, GPSPoint start, GPSPoint end,
			int radius) {
		super();
		this.position = position;
		this.start = start;
		this.end = end;
		this.radius = radius;
	}

	@Override
	public int getCode() {
		return 1017;
	}

	public GPSPoint getPosition() {
		return position;
	}

	/**
	 * Builds a new two-element array on each call, start first and end second; either element is
	 * null if null was passed in.
	 */
	public GPSPoint[] getBoundaryPoints() {

		return new GPSPoint[] { start, end };
	}

	public int getRadius() {
		return radius;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
