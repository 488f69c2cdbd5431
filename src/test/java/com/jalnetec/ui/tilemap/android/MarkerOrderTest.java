/*
 * Checks LatitudeComparator on BitmapMarker items. Two markers on one latitude must compare as
 * equal both ways round. A seeded list of 200 markers with many shared latitudes must sort so that
 * latitude never rises along the list.
 */
package com.jalnetec.ui.tilemap.android;

import static org.junit.Assert.assertEquals;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkerOrderTest {

	/**
	 * Wraps a location in a Place with an empty name and builds a BitmapMarker from it; only the
	 * coordinates change between markers.
	 */
	private static MapOverlayItem marker(double latitude, double longitude) {
		Location location = new Location();
		location.setLatLon(latitude, longitude);
		return new BitmapMarker(false, new Place("", location), null, null, 2, null, -1);
	}

	/**
	 * BubbleOverlay draws its markers sorted north to south (LatitudeComparator); markers on one
	 * latitude (a street running east-west) are equal in that order, both ways round.
	 */
	@Test
	public void markersSortNorthToSouthAlsoWhenOnTheSameLatitude() {
		LatitudeComparator order = new LatitudeComparator();
		MapOverlayItem west = marker(42.35, -71.07);
		MapOverlayItem east = marker(42.35, -71.05);
		assertEquals(0, order.compare(west, east));
		assertEquals(0, order.compare(east, west));

		List<MapOverlayItem> markers = new ArrayList<>();
		// Seed 7 makes the list the same on every run. Latitudes fall on five values from 42.0 to
		// 42.4 while every marker gets its own longitude, so ties in the order are common.
		Random random = new Random(7);
		for (int i = 0; i < 200; i++) {
			markers.add(marker(42 + random.nextInt(5) / 10.0, -71 - i / 1000.0));
		}
		Collections.sort(markers, order);
		for (int i = 1; i < markers.size(); i++) {
			double north = markers.get(i - 1).getPlace().getLocation().getLatitude();
			assertEquals(true, north >= markers.get(i).getPlace().getLocation().getLatitude());
		}
	}
}
