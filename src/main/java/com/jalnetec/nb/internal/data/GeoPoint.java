/*
 * Holds a latitude/longitude pair and converts it to and from a data node, storing each double as
 * its raw IEEE 754 bit pattern in a long attribute so the value round-trips exactly.
 */
package com.jalnetec.nb.internal.data;

import sdk.DataNode;
import sdk.DataNode2;
import sdk.LongCodec;

public class GeoPoint {
	public double latitude;

	public double longitude;

	public GeoPoint(double lat, double lon) {
		this.latitude = lat;
		this.longitude = lon;
	}

	public static GeoPoint parseLatLon(DataNode d) {
		return new GeoPoint(Double.longBitsToDouble(LongCodec.readLong(d,
				"lat")), Double.longBitsToDouble(LongCodec.readLong(d, "lon")));
	}

	public DataNode2 toElement() {
		DataNode2 result = new DataNode2("point");

		LongCodec.putLong(result, "lat", Double.doubleToLongBits(latitude));
		LongCodec.putLong(result, "lon", Double.doubleToLongBits(longitude));
		return result;
	}

	public boolean isSameAs(GeoPoint other) {
		return (this.latitude == other.latitude && this.longitude == other.longitude);
	}

	/**
	 * Uses the truncated sum of the coordinates, so two points that isSameAs reports equal get the
	 * same hash.
	 */
	public int hashCode() {
		return 25 + (int) (latitude + longitude);
	}
}
