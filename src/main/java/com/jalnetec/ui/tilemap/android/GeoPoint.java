/*
 * Holds a position as integer millionths of a degree, converts it to and from degrees, text and
 * both Location types, and measures the great-circle distance between two points.
 */
package com.jalnetec.ui.tilemap.android;

public class GeoPoint {
	private int latitudeE6;
	private int longitudeE6;

	/**
	 * Scaling by 1E6 and casting truncates toward zero: 48.1234567 becomes 48123456.
	 */
	public GeoPoint(double latitude, double longitude) {
		this.latitudeE6 = (int) (latitude * 1E6);
		this.longitudeE6 = (int) (longitude * 1E6);
	}

	public GeoPoint(int latitude, int longitude) {
		this.latitudeE6 = latitude;
		this.longitudeE6 = longitude;
	}

	public GeoPoint(android.location.Location loc) {
		this(loc.getLatitude(), loc.getLongitude());
	}

	public GeoPoint(com.jalnetec.nb.data.Location nbLoc) {
		this(nbLoc.getLatitude(), nbLoc.getLongitude());
	}

	/**
	 * Expects "lat,lon" as integers already in millionths; without a comma indexOf gives -1 and
	 * substring throws, and non-integer parts throw NumberFormatException.
	 */
	public static GeoPoint parse(String text) {
		int commaPos = text.indexOf(',');

		int latitude = Integer.parseInt(text.substring(0, commaPos));
		int longitude = Integer.parseInt(text.substring(commaPos + 1, text.length()));
		return new GeoPoint(latitude, longitude);
	}

	/**
	 * Same split, around the given separator, but the parts are decimal degrees that are scaled by
	 * 1E6 and truncated.
	 */
	protected static GeoPoint parseWithSeparator(String text, char separator) {
		double latitude, longitude;

		int commaPos = text.indexOf(separator);

		latitude = Double.parseDouble(text.substring(0, commaPos));
		longitude = Double.parseDouble(text.substring(commaPos + 1, text.length()));
		return new GeoPoint((int) (latitude  * 1E6), (int) (longitude * 1E6));
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	// great-circle distance by the spherical law of cosines
	public int distanceTo(GeoPoint target) {
		double R = 6.3661977236758135E6;
		double d2r = 0.01745329238474369;
		double r1 = d2r * (this.latitudeE6 / 1E6);
		double r2 = d2r * (this.longitudeE6 / 1E6);
		double r3 = d2r * (target.latitudeE6 / 1E6);
		double r4 = d2r * (target.longitudeE6 / 1E6);
		// x1 plus y1 equals cos lat1 times cos lat2 times the cosine of the longitude difference;
		// adding z1 gives the cosine of the central angle, which acos turns into radians for R to
		// scale.
		double x1 = Math.cos(r2) * Math.cos(r1) * Math.cos(r3) * Math.cos(r4);
		double y1 = Math.sin(r2) * Math.cos(r1) * Math.cos(r3) * Math.sin(r4);

		double z1 = Math.sin(r1) * Math.sin(r3);
		// If rounding pushes the sum just above 1, acos returns NaN and the int cast makes the
		// distance 0.
		double a1 = Math.acos(z1 + (y1 + x1));
		return (int) (a1 * R);
	}

	@Override
    public boolean equals(Object o) {
		boolean ret = false;
	    if (o instanceof GeoPoint) {
	    	GeoPoint pt = (GeoPoint) o;
	    	ret = (pt.latitudeE6 == this.latitudeE6 && pt.longitudeE6 == this.longitudeE6);
	    }

		return ret;
	}

	public void setLongitudeE6(int longitudeE6) {
		this.longitudeE6 = longitudeE6;
	}

	public void setLatLonE6(int latit, int longit) {
		this.latitudeE6 = latit;
		this.longitudeE6 = longit;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public void setLatitudeE6(int latitudeE6) {
		this.latitudeE6 = latitudeE6;
	}

	public com.jalnetec.nb.data.Location toNbLocation() {
		com.jalnetec.nb.data.Location ret = new com.jalnetec.nb.data.Location();
		ret.setLatLon((double) latitudeE6 / 1E6, (double) longitudeE6 / 1E6);
		return ret;
	}
}
