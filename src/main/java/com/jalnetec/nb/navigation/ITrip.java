package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.UpdatedPositionInformation;
import com.jalnetec.nb.search.poi.POISearchInformation;

/**
 * Interface to the data structures used by the navigation engine.
 * 
 * Note that the internally used data structures will not be returned directly.
 *
 */
public interface ITrip {

    /**
     * Constant defining initial status of the trip. This is before any components have been filled in with data. This
     * can also be used to indicate that the trip is not usable for some reason.
     */
    public static final short STATUS_INVALID = 0;

    /**
     * Constant defining that the Trip has been created, but that no GPS data has been received yet.
     */
    public static final short STATUS_CREATED = 1;

    /**
     * Constant defining that the Trip is waiting for the initial route.
     */
    public static final short STATUS_INITIAL_ROUTE = 2;

    /**
     * Constant defining that the route is currently being updated
     */
    public static final short STATUS_UPDATING_ROUTE = 3;

    /**
     * Constant defining that the Trip is in start up mode during navigation.
     */
    public static final short STATUS_NAVIGATING_STARTUP = 4;

    /**
     * Constant defining that the trip is in normal navigation mode.
     */
    public static final short STATUS_NAVIGATING = 5;

    /**
     * Constant defining that the trip is in navigation, but currently on ferry.
     */
    public static final short STATUS_NAVIGATING_FERRY = 6;

    /**
     * Constant defining that the trip is arriving at the destination.
     */
    public static final short STATUS_ARRIVING = 7;

    /**
     * Constant defining that the Trip has been navigated and GPS position is at destination.
     */
    public static final short STATUS_ARRIVED = 8;

    /**
     * Constant defining that the trip can not continue.
     */
    public static final short STATUS_ERROR = 9;

    /**
     * Constant defining that the recalculation of the route needs to be confirmed.
     */
    public static final short STATUS_CONFIRM_RECALC = 10;

    /**
     * Constant defining that the trip is getting a detour route.
     */
    public static final short STATUS_GETTING_DETOUR = 11;

    /**
     * Constant defining that the trip is waiting for the initial GPS position.
     */
    public static final short STATUS_INITIAL_GPS = 12;

    /**
     * Constant defining that the trip navigation was paused and needs to be restarted.
     */
    public static final short STATUS_RESTART_GPS = 13;

    /**
     * Constant defining that the trip navigation was paused.
     */
    public static final short STATUS_PAUSED = 14;

    /**
     * Constant defining that the trip navigation was paused and GPS accuracy is not at full accuracy.
     */
    public static final short STATUS_PAUSED_WARM_GPS = 15;

    /**
     * Constant defining that the route has at least one unpaved segment in it.
     */
    public static final short STATUS_UNPAVED_PRESENT = 17;

    /**
     * Constant defining that a detour is not available.
     */
    public static final short STATUS_NO_DETOUR = 16;

    /**
     * Constant defining that a detour needs to be confirmed.
     */
    public static final short STATUS_CONFIRM_DETOUR = 12;

    /**
     * A maneuver type that represents the normal maneuvers in a route. This is any non hwy maneuver.
     */
    public static final short MANEUVER_TYPE_NORMAL = 0;

    /**
     * A maneuver type that represents an Hwy maneuver.
     */
    public static final short MANEUVER_TYPE_HWY = 1;

    /**
     * A maneuver type that represents a Hwy merge maneuver.
     */
    public static final short MANEUVER_TYPE_MERGE = 4;

    /**
     * A maneuver type for origin maneuver.
     */
    public static final short MANEUVER_TYPE_ORIGIN = 3;

    /**
     * A maneuver type for destination of a trip.
     */
    public static final short MANEUVER_TYPE_DEST = 2;

    /**
     * A maneuver type for Ferry entry points.
     */
    public static final short MANEUVER_TYPE_FERRY = 6;

    /**
     * A maneuver type for Camera Point.
     */
    public static final short MANEUVER_TYPE_CAMERA = 5;

    /**
     * A maneuver type indicating starting point is not on route and route is only partial
     */

    public static final short MANEUVER_TYPE_PARTIAL = 8;

    /**
     * A maneuver type that represents the max number of types in maneuvers. This is used for use in an array that maps
     * type.
     */
    public static final short MANEUVER_TYPE_MAX = 7;

    /**
     * A segment value to indicate that there is no current segment.
     */
    public static final int SEGMENT_NONE = -1;

    /**
     * A maneuver value to indicate that there is no current maneuver.
     */
    public static final int MANEUVER_NONE = -1;

    /**
     * A maneuver value for the current position.
     */
    public static final int MANEUVER_CURRENT = -2;

    /**
     * A maneuver value for the starting position.
     */
    public static final int MANEUVER_START = -3;

    /**
     * A value to indicate that the last announced position was a camera.
     */
    public static final int MANEUVER_CAMERA = -4;

    /**
     * A value to indicate that the camera speed limit is exceeded.
     */
    public static final int MANEUVER_CAMERA_SPEEDING = -5;

    /**
     * Constant defining that the position is close to a ferry.
     */
    public static final int CLOSE_TO_FERRY = 1;

    /**
     * Constant defining that the user is off ferry.
     */
    public static final int OFF_FERRY = -1;

    /**
     * Constant defining that the user is on ferry.
     */
    public static final int ON_FERRY = 0;

    /**
     * Constant defining the radius around ferry points.
     */
    public static final int FERRY_ENTRY_RADIUS = 500;

    /**
     * To destroy the contexual objects created by this object to free resources.
     *
     */
    public void destroy();

    /**
     * Returns the CameraInformation object.
     * 
     * @return the CameraInformation object
     */
    public CameraInformation getCameraInfo();

    /**
     * Returns the CameraState object of this trip.
     * 
     * @return the CameraState object
     */
    public CameraState getCameraState();

    /**
     * Returns the NavigationState object of this trip.
     * 
     * @return NavigationState
     */
    public NavigationState getNavigationState();

    /**
     * Returns the POIsOnRouteInformation object.
     * 
     * @return POIsOnRouteInformation object.
     */
    public POISearchInformation getPOIsOnRoute();

    /**
     * Returns the RouteInfo object.
     * 
     * @return the RouteInfo object
     */
    public RouteInformation getRouteInfo();

    /**
     * Returns the RouteParameter object.
     * 
     * @return the RouteParameter object
     */
    public RouteParameters getRouteParameters();

    /**
     * Returns the TrafficInformation object.
     * 
     * @return the TrafficInformation object
     */
    public TrafficInformation getTrafficInfo();

    /**
     * Returns the TrafficState object.
     * 
     * @return the TrafficState object
     */
    public TrafficState getTrafficState();
    
    /**
     * Returns the UpdatePositionInformation 
     */
    public UpdatedPositionInformation getUpdatedPositionInformation();
    
    /**
     * Returns the VectorMapInformation 
     */
    public  VectorMapInformation getVectorMapInfo();
    /**
     * Returns the AnnouncementState object.
     * 
     * @return the AnnouncementState object
     */
    public AnnouncementState getAnnounceState();

    /**
     * Returns indication of whether the current route is a partial route
     * 
     * @return boolean value if the trip is a partial route
     */
    public boolean isPartialRoute();

    /**
     * Returns whether the trip has been destroyed
     * 
     * @return boolean value
     */
    public boolean isDestroyed();
    
    /**
     * Indicate whether the trip is a static trip.
     * @param staticTrip
     */
    public void setStaticTrip(boolean staticTrip);
}
