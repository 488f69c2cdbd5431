/*
 * Results come back through one-element arrays that the caller allocates, so one pair of arrays
 * can be reused across many calls. Each coordinate pair, latitude/longitude and northing/easting,
 * has its own boolean check.
 */
package com.jalnetec.util.transversemercator;

/**
 * Turns latitude and longitude into northing and easting of a map projection and back.
 */
public interface ICoordinateTransform
{
	/**
	 * Projects a point; the results come back in n[0] and e[0].
	 */
	public void forwardTransform(double latitude, double longitude, double[] n, double[] e);

	/**
	 * Unprojects a point; the results come back in latitude[0] and longitude[0].
	 */
	public void reverseTransform(double n, double e, double latitude[], double longitude[]);

	public boolean validateLatitudeLongitude(double latitude, double longitude);

	public boolean validateNorthingEasting(double n, double e);
}
