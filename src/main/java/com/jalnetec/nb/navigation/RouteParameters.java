package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.pal.gps.GPSPosition;

/**
 * The <code>RouteParameters</code> class is used to pass the parameters used to make a route request.
 */
public class RouteParameters
{
    /**
     * Indicates that route was initiated from normal place search.
     */
	public static final byte ROUTE_FROM_PLACE = 0x01;
    /**
     * Indicates that route was initiated from cached old route.
     */
	public static final byte ROUTE_FROM_HISTORY = 0x02;
    /**
     * Indicates that route was initiated from detour.
     */
	public static final byte ROUTE_DETOUR = 0x03;
	
	/** Indicates that route was initiated from auto-off route
	 */
	public static final byte ROUTE_OFFROUTE = 0x04;
	
	/** Indicates that route was initiated from auto-re-create route
	 */
	public static final byte ROUTE_RECREATE = 0x05;
	
    /**
     * Indicates that route was initiated from unknown reason.
     */
	public static final byte ROUTE_UNKNOWN = 0x00;

	private Place origin;
	private Place destination;
	private RouteOptions routeOptions;
	private RouteConfiguration routeConfiguration;
	private RoutePOIConfiguration poiConfiguration;
    private RouteInformation routeInfo;
	private GPSHistory gpsHistory;
	private DetourParameters detourParameters;
	private POI destPOI;
	private int recalcReason = 0;
    private boolean partialRequest = true;
    private boolean staticTrip = false;
	private String language;
	private byte[] completeRouteId;
    private boolean initialRequest = false;
    private byte routeQueryType = ROUTE_UNKNOWN;
    private String actionOrigin;
    /**
     * This field initializer can read DEFAULT_MAX_ALTERNATE_ROUTES even though it is declared
     * later, because the constant is a compile-time constant and is inlined.
     */
    private int maxAlternateRoutes = DEFAULT_MAX_ALTERNATE_ROUTES;
    
    private static final int DEFAULT_MAX_ALTERNATE_ROUTES = 3;
	
    /**
     * This contructor creates a RouteParameters object for generating the route if it was initated from place search.
     * @param origin
     *              Place, the origin of route
     * @param destination
     *              Place, the destination of route
     * @param routeOptions
     *              RouteOptions, the route calculation type
     * @param routeConfiguration
     *              RouteConfiguration, the route configuration used
     * 
     */    
	public RouteParameters(Place origin, Place destination,
			RouteOptions routeOptions, RouteConfiguration routeConfiguration)
	{
		this.origin = origin;
		this.destination = destination;
		this.routeOptions = routeOptions;
		// A null configuration is replaced by a new default, so getRouteConfiguration is non-null
		// after construction. setRouteConfiguration can still store null.
		this.routeConfiguration = (routeConfiguration == null) ? new RouteConfiguration()
				: routeConfiguration;
		// Each constructor fixes the query type for its case. A later setRecalcReason with codes
		// 3, 4, 5, 7 or 8 overrides it.
		routeQueryType = ROUTE_FROM_PLACE;
	}

    /**
     * This contructor creates a RouteParameters object for generating a detour route.
     * @param gpsHistory
     *              GPSHistory, the history of gps fixes to be used
     * @param destination
     *              Place, the destination of route
     * @param routeOptions
     *              RouteOptions, the route calculation type
     * @param routeConfiguration
     *              RouteConfiguration, the route configuration used
     * @param routeInfo
     *              RouteInformation, newly calculated route information
     * @param detourParams
     *              DetourParameters, detour parameters needed to be used
     */
	public RouteParameters(GPSHistory gpsHistory, Place destination,
			RouteOptions routeOptions, RouteConfiguration routeConfiguration, RouteInformation routeInfo, DetourParameters detourParams)
	{
		this.gpsHistory = gpsHistory;
		this.destination = destination;
		this.routeOptions = routeOptions;
		this.routeConfiguration = (routeConfiguration == null) ? new RouteConfiguration()
				: routeConfiguration;
		this.routeInfo= routeInfo;
		this.detourParameters = detourParams;
		routeQueryType = ROUTE_DETOUR;
	}

    /**
     * This contructor creates a RouteParameters object for re-generating the route if it was initated from old route.
     * @param gpsHistory
     *              GPSHistory, the history of gps fixes to be used
     * @param destination
     *              Place, the destination of route
     * @param routeOptions
     *              RouteOptions, the route calculation type
     * @param routeConfiguration
     *              RouteConfiguration, the route configuration used
     */
	public RouteParameters(GPSHistory gpsHistory, Place destination,
			RouteOptions routeOptions, RouteConfiguration routeConfiguration)
	{
		this.gpsHistory = gpsHistory;
		this.destination = destination;
		this.routeOptions = routeOptions;
		this.routeConfiguration = (routeConfiguration == null) ? new RouteConfiguration()
				: routeConfiguration;
		routeQueryType = ROUTE_FROM_HISTORY;
	}

    /**
     * Gets original action of request.
     * @return String, original action
     */
	public String getActionOrigin()
	{
		return actionOrigin;
	}

    /**
     * Gets Id of previous route calculation.
     * @return byte[]
     */
	public byte[] getCompleteRouteId()
	{
		return completeRouteId;
	}

    /**
     * Gets the POI where the route is going to end
     * @return POI
     */
	public POI getDestPOI()
	{
		return destPOI;
	}

    /**
     * Gets the destination Place used to calculate route.
     * @return Place
     */
	public Place getDestination()
	{
		return destination;
	}

    /**
     * Gets the detour parameters.
     * @return DetourParameters
     */
	public DetourParameters getDetourParameters()
	{
		return detourParameters;
	}

    /**
     * Gets the Language code user wants the route instructions to be in.
     * @return String
     */
	public String getLanguage()
	{
		return language;
	}

    /**
     * Gets the gps History used to calculate route.
     * @return GPSHistory
     */
	public GPSHistory getGpsHistory()
	{
		return gpsHistory;
	}

    /**
     * Gets the maximum number of alternate routes to request in a single route request.
     * Defaults to 3.
     * @return
     *              int,the maximum number of routes the calculation should return
     */
	public int getMaxAlternateRoutes()
	{
		return maxAlternateRoutes;
	}

    /**
     * Gets the origin Place used to calculate route.
     * @return Place
     */
	public Place getOrigin()
	{
		return origin;
	}

    /**
     * Gets the Geo-location of current origin of the route.
     * Returns a point at (-999.0, -999.0) when no origin is known.
     * @return GPSPoint 
     */
    public GPSPoint getOriginPoint()
    {
        // GPS history takes priority over the origin Place, even when origin is set. If the
        // history has fixes but neither fix is available, the method falls through to the sentinel
        // and skips origin.
        if(gpsHistory !=null && gpsHistory.getFixHistory().size()>0)
        {
            GPSPosition position = gpsHistory.getLatest();
            if(position != null){
                return new GPSPoint(position.getLatitude(), position.getLongitude());
            }
            //Fall back to the last heading fix
            position = gpsHistory.getLastHeadingFix();
            if(position != null){
                return new GPSPoint(position.getLatitude(), position.getLongitude());
            }
        }
        else if(getOrigin() != null){
            // Assumes the origin Place has a non-null location.
            return new GPSPoint(getOrigin().getLocation().getLatitude(), getOrigin().getLocation().getLongitude());
        }
        
        // (-999, -999) lies outside valid latitude and longitude, so callers can test for it as
        // meaning no known origin.
        return new GPSPoint(-999.0, -999.0);
    }

    /**
     * Gets RoutePOIConfiguration of route request.
     * 
     * @return returns RoutePOIConfiguration.
     * @see RoutePOIConfiguration
     */
	public RoutePOIConfiguration getPoiConfiguration()
	{
		return poiConfiguration;
	}

    /**
     * Gets the reason for re-calculating route.
     * @return int
     */
	public int getRecalcReason()
	{
		return recalcReason;
	}

    /**
     * Gets the RouteConfiguration used in route calculation.
     */
	public RouteConfiguration getRouteConfiguration()
	{
		return routeConfiguration;
	}

    /**
     * Gets the RouteInformation used to recalculate segment or detour route.
     * @return RouteInformation
     * @see RouteInformation
     */
	public RouteInformation getRouteInfo()
	{
		return this.routeInfo;
	}

    /**
     * Gets the route options used in route calculation.
     * @return RouteOptions
     * @see RouteOptions
     */
	public RouteOptions getRouteOptions()
	{
		return routeOptions;
	}

    /**
     * Gets the route query type.
     * @return byte, one of the ROUTE_* constants
     */
	public byte getRouteQueryType()
	{
		return this.routeQueryType;
	}
 
    /**
     * Indicates whether or not this route is a detour route.
     * 
     * @return boolean
     *              <code>true</code> if this request is for a detour: <code>false</code> otherwise.
     */
	public boolean isDetour()
	{
		// 7 is the detour recalculation reason
		return recalcReason == 7;
	}

    /**
     * Indicates whether or not this route is the initial request.
     * @return boolean
     *              <code>true</code> if this request is the initial request; <code>false</code> otherwise.
     */
    public boolean isInitialRequest()
    {
        return initialRequest;
    }
    
    /**
     * Indicates whether or not this is a partial or entire route calculation.
     * @return boolean
     *              <code>true</code> if partial; <code>false</code> otherwise.
     */
    public boolean isPartialRequest()
    {
        return this.partialRequest;
    }

    /**
     * Indicates whether this route calculation is a static trip.
     * @return boolean
     *              <code>true</code> if static trip; <code>false</code> otherwise.
     */
    public boolean isStaticTrip()
    {
    	return this.staticTrip;
    }

    /**
     * Sets the original action of request.
     * @param actionOrigin original action
     */
	public void setActionOrigin(String actionOrigin)
	{
		this.actionOrigin = actionOrigin;
	}

    /**
     * Sets the Id of previous route calculation.
     * @param completeRouteId
     *              byte[], the id of the previous calculation. 
     */
	public void setCompleteRouteId(byte[] completeRouteId)
	{
		this.completeRouteId = completeRouteId;
	}

    /**
     * Sets the POI where the route is going to end.
     */
	public void setDestPOI(POI destPOI)
	{
		this.destPOI = destPOI;
	}

    /**
     * Sets the destination Place used to calculate route.
     * @param destination
     *              Place, the destination place
     */
	public void setDestination(Place destination)
	{
		this.destination = destination;
	}

    /**
     * Sets the detour parameters.
     * @param detourParameters
     *              DetourParameters, the detour parameters
     */
	public void setDetourParameters(DetourParameters detourParameters)
	{
        this.detourParameters = detourParameters;
	}

    /**
     * Sets the gpsHistory used to calculate route.
     * @param gpsHistory
     *              GPSHistory, the history gps fix information
     */
	public void setGpsHistory(GPSHistory gpsHistory)
	{
        this.gpsHistory = gpsHistory;
	}

    /**
     * Indicates whether or not this is the initial request.
     */
    public void setInitialRequest(boolean initialRequest)
    {
        this.initialRequest = initialRequest;
    }

    /**
     * Sets the Language code user wants the route instructions to be in.
     */
    public void setLanguage(String language)
    {
        this.language = language;
    }

    /**
     * Sets the maximum number of alternate routes to request in a single route request.
     * @param maxAlternateRoutes
     *              int, maximum number of routes the calculation should return
     */
	public void setMaxAlternateRoutes(int maxAlternateRoutes)
	{
		this.maxAlternateRoutes = maxAlternateRoutes;
	}

    /**
     * Sets the origin Place used to calculate route.
     * @param origin
     *              Place, the origin place
     */
	public void setOrigin(Place origin)
	{
		this.origin = origin;
	}

    /**
     * Indicates whether or not this is a partial or entire route calculation.
     * @param partialRequest
     *              boolean, <code>true</code> if this is partial request; <code>false</code> otherwise
     */
	public void setPartialRequest(boolean partialRequest)
	{
		this.partialRequest = partialRequest;
	}

    /**
     * Sets RoutePOIConfiguration of route request.
     * @param poiConfiguration
     *              RoutePOIConfiguration, the POI configuration parameters
     */
	public void setPoiConfiguration(RoutePOIConfiguration poiConfiguration)
	{
        this.poiConfiguration = poiConfiguration;
	}

    /**
     * Sets the reason for re-calculating route and updates the route query type accordingly.
     * 
     * @param recalcReason
     *              int, the reason code
     */
	public void setRecalcReason(int recalcReason)
	{
		this.recalcReason = recalcReason;
		// The query type is recomputed from the reason. Codes not listed in updateRouteQueryType
		// leave it unchanged, so an earlier value stays.
		updateRouteQueryType();
	}

    /**
     * Sets the RouteConfiguration used in route calculation.
     *  
     * @param routeConfiguration
     *              RouteConfiguration, the RouteConfiguration parameters
     */
	public void setRouteConfiguration(RouteConfiguration routeConfiguration)
	{
        this.routeConfiguration = routeConfiguration;
	}

    /**
     * Sets newly calculated route information.
     * @param routeInfo
     *              RouteInformation, new RouteInformation to set
     * @see RouteInformation
     */
	public void setRouteInfo(RouteInformation routeInfo)
	{
		this.routeInfo = routeInfo;
	}

    /**
     * Sets the route options used in route calculation.
     * @param routeOptions
     *              RouteOptions, the RouteOptions parameters
     * @see RouteOptions
     */
	public void setRouteOptions(RouteOptions routeOptions)
	{
		this.routeOptions = routeOptions;
	}

    /**
     * Sets the route query type.
     * @param navRequestType byte, one of the ROUTE_* constants
     */
	public void setRouteQueryType(byte navRequestType)
	{
		this.routeQueryType = navRequestType;
	}

    /**
     * Indicates whether or not this is a static trip.
     * @param staticTrip boolean
     */
	public void setStaticTrip(boolean staticTrip)
	{
		this.staticTrip = staticTrip;
	}

	// Maps the recalculation reason code to a route query type.
	private void updateRouteQueryType()
	{
		// Codes 3 and 8 map to recreate, 4 and 5 to off-route, and 7 to detour, matching isDetour.
		switch (getRecalcReason())
		{
		case 3:
        case 8:
        {
            this.setRouteQueryType(RouteParameters.ROUTE_RECREATE);
            break;
        }
		case 4:
		case 5:
        {
            this.setRouteQueryType(RouteParameters.ROUTE_OFFROUTE);
            break;
        }
		case 7:
			this.setRouteQueryType(RouteParameters.ROUTE_DETOUR);
			break;
		default:
			break;
		}
	}
}
