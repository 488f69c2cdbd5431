/*
 * Holds one matched position on a route: the nearest maneuver and segment, the projected point,
 * segment and maneuver distances, speeds, and trip totals after this point. Fields start at
 * sentinel values, -1 for indexes, distances and speeds and -999 for heading and coordinates.
 * clear restores those sentinels, and copy overwrites every field from another instance. Callers
 * fill in the values through the setters, and nothing here checks them.
 */
package sdk;

import com.jalnetec.nb.data.IRoutePosition;

/**
 * Route position information
 */
public class RoutePosition implements IRoutePosition {

	/**
	 * Neither the constructor nor clear assigns time, so it starts at 0 and keeps its value across
	 * clear. Only setTime and copy change it.
	 */
	private long time;
	/**
	 * Both closestSegment and closestManeuver are -1 after construction or clear. Callers that use
	 * them as indexes into maneuver or segment lists need to check for -1 first.
	 */
	private int closestSegment;
	private int closestManeuver;
	private double segmentRemain;
	private double segmentDistance;
	/**
	 * The heading sentinel is -999. validHeading is a separate flag, so a caller can tell a real
	 * heading from an unset one without comparing against -999.
	 */
	private double segmentHeading;
	/**
	 * The coordinate sentinel of -999 lies outside the latitude range of -90 to 90, so it cannot
	 * be mistaken for a real projected point.
	 */
	private double projLat;
	private double projLon;
	private double estSpeedAlongRoute;
	private boolean wrongWay;
	private boolean validHeading;
	private double maneuverMaxInstDistance;
	private double maneuverDistanceRemaining;
	private double maneuverBaseSpeed;
	private double tripDistanceAfter;
	/**
	 * tripTimeAfter resets to 0 rather than -1. A zero here can therefore mean either unset or a
	 * real zero time remaining.
	 */
	private long tripTimeAfter;
	private short matchType;

	/**
	 * Default constructor
	 */
	public RoutePosition() {
		closestSegment = -1;
		closestManeuver = -1;
		segmentRemain = -1;
		segmentDistance = -1;
		segmentHeading = -999.0;
		projLat = -999;
		projLon = -999;
		estSpeedAlongRoute = -1;
		wrongWay = false;
		validHeading = false;
		maneuverMaxInstDistance = -1;
		maneuverDistanceRemaining = -1;
		maneuverBaseSpeed = -1;
		tripDistanceAfter = -1;
		tripTimeAfter = 0;
		matchType = 0;
		// clear repeats these same assignments and runs last. If a default changes in only one of
		// the two places, the value set in clear is the one that takes effect after construction.
		clear();
	}

	// javadoc is inherited
	@Override
	public void clear() {
		closestManeuver = -1;
		closestSegment = -1;
		estSpeedAlongRoute = -1;
		projLat = -999.0;
		projLon = -999.0;
		segmentDistance = -1;
		segmentHeading = -999;
		segmentRemain = -1;
		wrongWay = false;
		validHeading = false;
		maneuverMaxInstDistance = -1;
		maneuverDistanceRemaining = -1;
		maneuverBaseSpeed = -1;
		tripDistanceAfter = -1;
		tripTimeAfter = 0;
		matchType = 0;
	}

	// javadoc is inherited
	@Override
	public void copy(IRoutePosition position) {
		// The argument must be a RoutePosition. Any other IRoutePosition implementation throws
		// ClassCastException here, and a null argument throws NullPointerException on the next
		// line.
		RoutePosition rp = (RoutePosition) position;
		closestManeuver = rp.closestManeuver;
		closestSegment = rp.closestSegment;
		estSpeedAlongRoute = rp.estSpeedAlongRoute;
		projLat = rp.projLat;
		projLon = rp.projLon;
		segmentDistance = rp.segmentDistance;
		segmentHeading = rp.segmentHeading;
		segmentRemain = rp.segmentRemain;
		wrongWay = rp.wrongWay;
		validHeading = rp.validHeading;
		maneuverMaxInstDistance = rp.maneuverMaxInstDistance;
		maneuverDistanceRemaining = rp.maneuverDistanceRemaining;
		maneuverBaseSpeed = rp.maneuverBaseSpeed;
		tripDistanceAfter = rp.tripDistanceAfter;
		tripTimeAfter = rp.tripTimeAfter;
		matchType = rp.matchType;
		// time is copied here even though clear never resets it. After copy, this instance matches
		// the source in all seventeen fields.
		time = rp.time;
	}

	// javadoc is inherited
	@Override
	public int getClosestManeuver() {
		return closestManeuver;
	}

	// javadoc is inherited
	@Override
	public int getClosestSegment() {
		return closestSegment;
	}

	@Override
	public double getEstSpeedAlongRoute() {
		return estSpeedAlongRoute;
	}

	@Override
	public double getManeuverBaseSpeed() {
		return maneuverBaseSpeed;
	}

	@Override
	public double getManeuverDistanceRemaining() {
		return maneuverDistanceRemaining;
	}

	@Override
	public double getManeuverMaxInstDistance() {
		return maneuverMaxInstDistance;
	}

	@Override
	public short getMatchType() {
		return matchType;
	}

	// javadoc is inherited
	@Override
	public double getProjLat() {
		return projLat;
	}

	// javadoc is inherited
	@Override
	public double getProjLon() {
		return projLon;
	}

	// javadoc is inherited
	@Override
	public double getSegmentDistance() {
		return segmentDistance;
	}

	// javadoc is inherited
	@Override
	public double getSegmentHeading() {
		return segmentHeading;
	}

	// javadoc is inherited
	@Override
	public double getSegmentRemain() {
		return segmentRemain;
	}

	@Override
	public long getTime() {
		return time;
	}

	@Override
	public double getTripDistanceAfter() {
		return tripDistanceAfter;
	}

	@Override
	public long getTripTimeAfter() {
		return tripTimeAfter;
	}

	@Override
	public boolean isValidHeading() {
		return validHeading;
	}

	// javadoc is inherited
	@Override
	public boolean isWrongWay() {
		return wrongWay;
	}

	// javadoc is inherited
	@Override
	public void setClosestManeuver(int i) {
		closestManeuver = i;
	}

	// javadoc is inherited
	@Override
	public void setClosestSegment(int i) {
		closestSegment = i;
	}

	@Override
	public void setEstSpeedAlongRoute(double i) {
		estSpeedAlongRoute = i;
	}

	@Override
	public void setManeuverBaseSpeed(double d) {
		maneuverBaseSpeed = d;
	}

	@Override
	public void setManeuverDistanceRemaining(double d) {
		maneuverDistanceRemaining = d;
	}

	@Override
	public void setManeuverMaxInstDistance(double d) {
		maneuverMaxInstDistance = d;
	}

	@Override
	public void setMatchType(short s) {
		matchType = s;
	}

	// javadoc is inherited
	@Override
	public void setProjLat(double d) {
		projLat = d;
	}

	// javadoc is inherited
	@Override
	public void setProjLon(double d) {
		projLon = d;
	}

	// javadoc is inherited
	@Override
	public void setSegmentDistance(double d) {
		segmentDistance = d;
	}

	// javadoc is inherited
	@Override
	public void setSegmentHeading(double d) {
		segmentHeading = d;
	}

	// javadoc is inherited
	@Override
	public void setSegmentRemain(double d) {
		segmentRemain = d;
	}

	@Override
	public void setTime(long i) {
		time = i;
	}

	@Override
	public void setTripDistanceAfter(double d) {
		tripDistanceAfter = d;
	}

	@Override
	public void setTripTimeAfter(long i) {
		tripTimeAfter = i;
	}

	@Override
	public void setValidHeading(boolean b) {
		validHeading = b;
	}

	// javadoc is inherited
	@Override
	public void setWrongWay(boolean b) {
		wrongWay = b;
	}

}
