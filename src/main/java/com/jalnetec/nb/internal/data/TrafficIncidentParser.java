/*
 * Places each traffic incident from a response onto the route. Every place child is parsed and
 * marked old or not. It is then assigned to the first maneuver whose polyline comes near it, and
 * that maneuver stores the incident with its distances from trip start and from maneuver start.
 * Parsing runs from the constructor, using the route's info and its bounding-box buffer
 * preference.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.util.Spatial;

import java.util.Enumeration;

import sdk.DataNode;
import sdk.LittleEndianLongs;
import sdk.Maneuver;
import sdk.NavRouteInfo;
import sdk.NavTrip;

public class TrafficIncidentParser {

	private NavRouteInfo ri;

	private NavTrip route;

	public TrafficIncidentParser(DataNode d, NavTrip route) {
		this.route = route;
		ri = (NavRouteInfo) route.getRouteInfo();
		parseIncidents(d);
	}

	/**
	 * Returns -1 when the point is outside the maneuver's padded bounds or no segment's padded box
	 * contains it. Otherwise it adds the lengths of the segments before the first matching one to
	 * the straight-line distance from that segment's start to the incident; e.g. segments of 100
	 * and 80 before a match whose start lies 30 away give 210.
	 */
	private double computeDistanceToPlace(NavManeuver man,
			TrafficIncidentPlace tip) {
		double previousDistance = 0;
		double[] startLat = new double[1];
		double[] startLon = new double[1];
		double[] segmentLength = new double[1];
		int j = 0;
		double totalDelta = -1;
		int segments = 0;

		double latitude = tip.getLocation().getLatitude();
		double longitude = tip.getLocation().getLongitude();
		if (man.getDataPolyLine().isInBounds(latitude, longitude,
				route.getPreferences().getBoundingBoxBuffer())) {

			segments = man.getDataPolyLine().getNumSegments();
			DataPolyLine dpl = man.getDataPolyLine();

			for (j = 0; j < segments; ++j) {

				if (dpl.segmentInBounds(j, latitude, longitude, route
						.getPreferences().getBoundingBoxBuffer())) {
					man.getDataPolyLine().get(j, startLat, startLon,
							segmentLength, null);
					totalDelta = previousDistance
							+ Spatial
									.losDistance(startLat[0], startLon[0],
											latitude, longitude, null);
					break;
				} else {
					man.getDataPolyLine().get(j, null, null, segmentLength,
							null);
					previousDistance += segmentLength[0];
				}
			}
		}

		return totalDelta;
	}

	private void assignToManeuver(TrafficIncidentPlace tip) {
		double totalDelta = -1;
		int maneuverCount = ri.getManeuverCount();
		for (int i = 0; i < maneuverCount; i++) {
			NavManeuver man = ri.getManeuver(i);
			if (man != null) {
				totalDelta = computeDistanceToPlace(man, tip);

				// -1 means no match, so the search moves on to the next maneuver. The first match
				// wins, and its trip distance is the maneuver's own trip distance plus the offset
				// within it.
				if (totalDelta != -1) {
					tip.setDistanceFromStartOfTrip(man
							.getDistanceFromStartOfTrip()
							+ totalDelta);
					tip.setDistanceFromStartOfMan(totalDelta);
					tip.setManNumber(i);
					Maneuver manImple = (Maneuver) man;
					manImple.addTrafficIncident(tip);
					break;
				}
			}
		}
	}

	public void parseIncidents(DataNode m) {
		TrafficIncidentPlace tip = null;

		if (m != null) {
			boolean old = false;
			// An age of exactly zero marks the incidents as old; a missing age attribute leaves
			// them not old.
			if (m.hasAttribute("age")) {
				old = (LittleEndianLongs.readLong(m, "age") == 0);
			}

			Enumeration poiEnum = m.getChildrenByName("place");
			if (poiEnum != null) {
				while (poiEnum.hasMoreElements()) {
					tip = PlaceFactory.parseTrafficIncidentPlace(
							(DataNode) poiEnum.nextElement());
					tip.setOld(old);
					if(BuildConfig.QA_LOGGING) {
						NBQALogger.logTrafficIncident(tip);
					}
					assignToManeuver(tip);
				}
			}
		}
	}
}
