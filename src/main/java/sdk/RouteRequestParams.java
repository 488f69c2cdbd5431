/*
 * Mutable holder of route request inputs. It keeps origin and destination places, categories and
 * GPS positions, the start, end and via names, an avoid-flags string, a traffic flag, route
 * options and a route type. The constructor fills the places, categories and GPS positions with
 * empty defaults, so their getters return non-null values until a setter replaces them; the three
 * names start as null. avoidsFerries and avoidsRoads search the avoid-flags string for their
 * codes.
 */
package sdk;

import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.RouteOptions;

public class RouteRequestParams {

	/** Code for avoids ferries */
	public static final String FERRY_AVOID_CODE = "F";

	/** Code for avoids roads */
	public static final String ROAD_AVOID_CODE = "R";

	public static final String NONE_CODE = "N";

	public static final String MOTORWAY_CODE = "M";

	public static final String LEFT_CODE = "L";

	public static final String FERRY_BOTH_CODE = "FB";

	public static final String PM_CODE = "PM";


	private Place origin;

	private Place destination;

	private Category originCategory;

	private Category destinationCategory;
	
	private GPSPositionData originGps;
	
	private GPSPositionData destinationGps;

	private String startName;

	private String endName;

	private String viaName;

	// Avoid codes, checked by avoidsFerries() and avoidsRoads().
	private String avoidFlags = "";

	private boolean includeTraffic = false;

	// Options settings for the route.
	private RouteOptions routeOptions = RouteOptions.getDefaultRouteOptions();

	/**
	 * The route type stays 1 until setRouteType changes it.
	 */
	private short routeType = 1;


	public RouteRequestParams(){
	    // Both default locations get type 1 and sit in places with an empty name.
	    Location originLocation = new Location();
	    originLocation.setType(1);
	    origin = new Place("", originLocation);
	    Location destinationLocation = new Location();
	    destinationLocation.setType(1);
	    destination = new Place("", destinationLocation);
	    // Categories default to empty strings for both constructor arguments.
	    originCategory = new Category("","");
	    destinationCategory = new Category("","");
	    originGps = new GPSPositionData();
	    destinationGps = new GPSPositionData();
	}

	public short getRouteType() {
		return routeType;
	}

	public void setOriginCategory(Category originCategory) {
		this.originCategory = originCategory;
	}
	
	public void setOriginGps(final GPSPositionData originGps) {
		this.originGps = originGps;
	}

	public void setOrigin(final Place origin) {
		this.origin = origin;
	}

	public void setEndName(final String endName) {
		this.endName = endName;
	}

	public void setRouteType(final short routeType) {
		this.routeType = routeType;
	}

	public void setIncludeTraffic(final boolean includeTraffic) {
		this.includeTraffic = includeTraffic;
	}

	public RouteOptions getRouteOptions() {
		return routeOptions;
	}

	public void setDestinationCategory(final Category destinationCategory) {
		this.destinationCategory = destinationCategory;
	}
	
	public void setDestinationGps(final GPSPositionData destinationGps) {
		this.destinationGps = destinationGps;
	}

	public void setDestination(final Place destination) {
		this.destination = destination;
	}

	public void setViaName(final String viaName) {
		this.viaName = viaName;
	}

	public String getEndName() {
		return endName;
	}

	public void setStartName(final String startName) {
		this.startName = startName;
	}

	public String getViaName() {
		return viaName;
	}

	/**
	 * No check is made here. A null value makes avoidsFerries and avoidsRoads throw
	 * NullPointerException, because both call indexOf on it.
	 */
	public void setAvoidFlags(final String avoidFlags) {
		this.avoidFlags = avoidFlags;
	}

	/**
	 * Reads through the current Place, so a null passed to setOrigin makes this throw
	 * NullPointerException.
	 */
	public Location getOriginLocation() {
		return this.origin.getLocation();
	}

	public Location getDestinationLocation() {
		return this.destination.getLocation();
	}

	public Category getOriginCategory() {
		return originCategory;
	}

	public Category getDestinationCategory() {
		return destinationCategory;
	}

	public String getStartName() {
		return startName;
	}

	public boolean isIncludeTraffic() {
		return includeTraffic;
	}

	public String getAvoidFlags() {
		return avoidFlags;
	}

	public Place getOrigin() {
		return origin;
	}

	public Place getDestination() {
		return destination;
	}

	public boolean avoidsFerries() {
		// This is a substring search, so "FB" (FERRY_BOTH_CODE) also counts as avoiding ferries,
		// while "PM" matches neither check.
		return avoidFlags.indexOf(FERRY_AVOID_CODE) != -1;
	}

	public boolean avoidsRoads() {
		// A combined string such as "FR" makes both avoidsFerries and avoidsRoads return true.
		return avoidFlags.indexOf(ROAD_AVOID_CODE) != -1;
	}
	
	public GPSPositionData getOriginGps() {
		return originGps;
	}

	public GPSPositionData getDestinationGps() {
		return destinationGps;
	}
}
