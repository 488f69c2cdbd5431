/*
 * Contract for one position matched against a route: closest segment and maneuver, projected
 * coordinates, distances and times still ahead, and heading and wrong-way flags. Each of the
 * seventeen getters has a matching setter, and clear() and copy(IRoutePosition) reset an instance
 * or fill it from another.
 */
package com.jalnetec.nb.data;

public interface IRoutePosition {
	/**
	 * Match kinds for getMatchType and setMatchType.
	 */
	short MATCH_NONE = 0;
	short MATCH_NORMAL = 1;
	short MATCH_TURN = 2;
	short MATCH_DESTINATION = 3;

	int getClosestManeuver();
	
	int getClosestSegment();
	
	double getEstSpeedAlongRoute();
	
	double getManeuverBaseSpeed();
	
	double getManeuverDistanceRemaining();
	
	double getManeuverMaxInstDistance();
	
	short getMatchType();
	
	double getProjLat();
	
	double getProjLon();
	
	double getSegmentDistance();
	
	double getSegmentHeading();
	
	double getSegmentRemain();
	
	long getTime();
	
	double getTripDistanceAfter();
	
	long getTripTimeAfter();
	
	boolean isValidHeading();
	
	boolean isWrongWay();
	
	void setClosestManeuver(int closestManeuver);
	
	void setClosestSegment(int closestSegment);
	
	void setEstSpeedAlongRoute(double estSpeedAlongRoute);
	
	void setManeuverBaseSpeed(double maneuverBaseSpeed);
	
	void setManeuverDistanceRemaining(double maneuverDistanceRemaining);
	
	void setManeuverMaxInstDistance(double maneuverMaxInstDistance);
	
	void setMatchType(short matchType);
	
	void setProjLat(double projLat);
	
	void setProjLon(double projLon);
	
	void setSegmentDistance(double segmentDistance);
	
	void setSegmentHeading(double segmentHeading);
	
	void setSegmentRemain(double segmentRemain);
	
	void setTime(long time);
	
	void setTripDistanceAfter(double tripDistanceAfter);
	
	void setTripTimeAfter(long tripTimeAfter);	
	
	void setValidHeading(boolean validHeading);
	
	void setWrongWay(boolean wrongWay);
	
	void clear();

	/**
	 * Takes the source as a parameter and returns nothing, so it fills this instance instead of
	 * creating a new one.
	 */
	void copy(IRoutePosition routePosition);
}
