/*
 * Keeps the locations that fall inside a latitude/longitude box around a GPS position, stores each
 * one's line-of-sight distance, and returns them sorted by LocationDistanceComparator.
 */
package com.jalnetec.nb.data;

import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.util.HeapSort;
import com.jalnetec.util.Spatial;

import java.util.Vector;

public class LocationUtil {
	private static final int METERS_PER_MILE = 1609;

	public static Vector getAirportsInRange(GPSPosition position, Vector locations, int miles) {
		Vector result = new Vector();
		// Null or empty input, or a position at the -999.0 sentinel, yields an empty Vector.
		if ((locations != null) && (locations.size() != 0) && (position != null) && (position.getLatitude() != -999.0D) && (position.getLongitude() != -999.0D)) {
			// The half-width is half the requested miles, in meters: 10 miles gives 10 * 1609 / 2
			// = 8045, and dividing by 111319.5 gives 0.0723 degrees of latitude. The longitude
			// span grows by 1/cos(latitude), so at 60 degrees it is 0.1445.
			int miles2 = (miles * METERS_PER_MILE) / 2;
			double latitudeRange = miles2 / 111319.5D;
			double longitudeRange = miles2 / (111319.5D * Math.cos(Math.toRadians(position.getLatitude())));
			double maxLatitude = position.getLatitude() + latitudeRange;
			double minLatitude = position.getLatitude() - latitudeRange;
			double maxLongitude = position.getLongitude() + longitudeRange;
			double minLongitude = position.getLongitude() - longitudeRange;
			int locationsCount = locations.size();
			for (int i = 0; i < locationsCount; i++) {
				Location location = (Location)locations.elementAt(i);
				// Bounds are strict, so a location exactly on an edge is left out.
				if (location.getLatitude() < maxLatitude  &&
						location.getLatitude() > minLatitude &&
						location.getLongitude() < maxLongitude &&
						location.getLongitude() > minLongitude) {
					
					// Writes distance into the caller's own Location objects.
					location.distance = Spatial.losDistance(position.getLatitude(), position.getLongitude(), location.getLatitude(), location.getLongitude(), null);
					result.addElement(location);
				}
			}
			HeapSort.sort(result, new LocationDistanceComparator());
		}
		return result;
	}
}
