package sdk;

import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.data.DataVectorTile;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.IConfigData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.internal.data.TrafficFlowData;
import com.jalnetec.nb.navigation.GuidanceInformation;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.nb.navigation.RouteParameters;
import com.jalnetec.pal.gps.Point;
import com.jalnetec.util.StringUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Information about a navigational route
 */

public class NavRouteInfo implements RouteInformation {

    /**
     * Element type codes that elementType returns and dispatchElement switches on; they only need
     * to be distinct, and any name not listed maps to UNKNOWN_ELEMENT_TYPE, which dispatchElement
     * logs as a warning.
     */
    private static final byte ORIGIN_LOCATION_TYPE    = 2;
    private static final byte DESTINATION_LOCATION_TYPE        = 3;
    private static final byte ROUTE_ERROR_TYPE                = 4;
    private static final byte ROUTE_MAP_TYPE          = 5;
    private static final byte FERRY_ON_ROUTE_TYPE     = 6;
    private static final byte ROUTE_EXTENTS_TYPE      = 7;
    private static final byte EXTENDED_CONTENT_TYPE   = 8;
    private static final byte CURRENT_ROUTE_LABEL_POINT_TYPE = 9;
    private static final byte LABEL_POINT_TYPE        = 10;
    private static final byte SPEED_LIMITS_TYPE       = 11;
    private static final byte TOLLS_ON_ROUTE_TYPE     = 12;
    private static final byte HOV_LANES_ON_ROUTE_TYPE = 13;
    private static final byte HIGHWAY_ON_ROUTE_TYPE   = 14;
    private static final byte UNPAVED_ON_ROUTE_TYPE   = 15;
    private static final byte NAV_ROUTE_TYPE          = 16;
    private static final byte UNKNOWN_ELEMENT_TYPE    = 17;
    private static final byte NAV_MANEUVER_TYPE       = 0;
    private static final byte FILE_TYPE               = 1;

    /**
     * Static, so every instance reads and writes the same table, and reset or clearVoiceFiles on
     * any route info empties it for all of them.
     */
    private static Hashtable voiceFiles = new Hashtable();    // contains (filename,filedata) pairs of voice files

    /**
     * Also static and shared; addSoundFile stores each voice file's play time here under the file
     * name, and reset does not clear it.
     */
    private static Hashtable stringValues = new Hashtable();    // contains (key,value) pairs of nav reply values not
    // otherwise included

    private Vector extendedContentRegions;

    /**
     * Vector of SpeedLimitZone built by addSpeedLimits; stays null until a reply has at least one
     * speed-region.
     */
    private Vector speedLimitRegions;

    /**
     * Set only from a non-empty route-id attribute in parseRouteReply, or through setRouteID.
     */
    private byte[] routeID;
    private double totalDistance;
    private double totalTime;

    private Place origin;
    private Place destination;

    /**
     * Plain value set and read through setRouteIndex and getRouteIndex.
     */
    private int routeIndex;

    /**
     * Two corner points each: routeExtent comes from a route-extents element under nav-route,
     * overallRouteExtent from one under nav-reply.
     */
    private Point[] routeExtent;
    private Point[] overallRouteExtent;

    /**
     * These delay values are only stored here, read through getters and copied by copyRouteState.
     */
    private double delayAccumulated;

    private double totalFreeFlowTime;

    private double currentTripDelay;

    private double previousTripDelay;

    private IConfigData[] configData;

    /**
     * Set by setLabelPointFromReply, or by another route info's applyLabelPointFromReply when this
     * is the trip's current route.
     */
    private GPSPoint labelPoint;

    /**
     * Maneuvers in route order; addManeuverFromReply relies on this order to derive each
     * maneuver's start distance, and index -3 or any out-of-range index has no maneuver here.
     */
    private Vector maneuvers = new Vector();

    /**
     * Distinct dataset ids seen across all extended-content elements; reset does not clear it.
     */
    private Vector extendedContentDatasetIds = new Vector();

    /**
     * 3000 is the starting value and the one parseRouteReply treats as success; routeErrorCode
     * maps reply error types to other codes.
     */
    private short routeError = 3000;

    // When TRUE - means there is a corresponding data type on the route
    // each element of the array corresponds to a RouteType code (from 0 to 4)
    private boolean[] routeTypeFlags = new boolean[5];

    /**
     * The trip that owns this route; parsing reads its current route info, traffic info, camera
     * info and map cache, and the text and image methods use its route manager.
     */
    private NavTrip routeHolder;

    /**
     * Source of text sets, image sets and the lane and HOV mappings that every new Maneuver needs;
     * the text and image methods return null when it is null.
     */
    private GuidanceInformation guidanceInformation;

    /**
     * Uses guidance information supplied by the caller.
     */
    public NavRouteInfo(NavTrip routeHolder,
            com.jalnetec.nb.navigation.GuidanceInformation guidanceInformation) {
        this.routeHolder = routeHolder;
        this.guidanceInformation = guidanceInformation;
    }

    /**
     * Builds its own GuidanceInformationImpl from the config data.
     */
    public NavRouteInfo(NavTrip rh, IConfigData[] configData) {
        this.routeHolder = rh;
        this.guidanceInformation = new GuidanceInformationImpl(configData);
    }

    /**
     * Counts routes in a reply: a reply with a nav-maneuver or route-error child directly under it
     * is one route; otherwise the count is the number of nav-route children, which can be 0. A
     * null reply throws IllegalArgumentException.
     */
    public static int countNavRoutes(DataNode tpsReply) {

        requireReply(tpsReply);

        int numRoutes = 0;

        // if it contains single nav-maneuver, it is a single route
        Enumeration maneuvers = tpsReply.getChildrenByName("nav-maneuver");

        // if it is a route-error reply, it contains only one route
        Enumeration routeErrors = tpsReply.getChildrenByName("route-error");

        // Only the presence of the two kinds of child is checked, so a reply with three
        // nav-maneuver children still counts as 1.
        if (!maneuvers.hasMoreElements() && !routeErrors.hasMoreElements()) {
            // count the nav-routes
            Enumeration enumeration = tpsReply.getChildrenByName("nav-route");

            while (enumeration.hasMoreElements()) {
                enumeration.nextElement();
                numRoutes++;
            }
        } else {
            // it has only one route
            numRoutes = 1;
        }

        return numRoutes;
    }

    /**
     * Returns the element at the zero-based index by consuming the enumeration, so the caller
     * cannot reuse it; a negative index or one past the end reads every element and returns null.
     */
    public static DataNode nthElement(Enumeration dataNodes, int index) {

        int i = 0;

        while (dataNodes.hasMoreElements()) {
            DataNode node = (DataNode) dataNodes.nextElement();
            
            if (i == index) {
                return node;
            }

            i++;
        }

        return null;
    }

    /**
     * Routes one child element of a reply to its handler; parseRouteReply calls this for each
     * child in document order, so later elements of the same kind overwrite values set by earlier
     * ones.
     */
    private void dispatchElement(Vector routes, String name, DataNode dataNode, NavTrip routeHolder,
            RouteParameters parameters) {

        switch (elementType(name)) {
        case NAV_ROUTE_TYPE:
            delegateElement(routes, dataNode, routeHolder, parameters);
            break;

        case FILE_TYPE:
            addSoundFile(dataNode);
            break;

        case NAV_MANEUVER_TYPE:
            addManeuverFromReply(dataNode);
            break;

        case ORIGIN_LOCATION_TYPE:
            setOriginFromReply(dataNode, parameters);
            break;

        case DESTINATION_LOCATION_TYPE:
            updateDestinationFromReply(dataNode, parameters);
            break;

        case ROUTE_ERROR_TYPE:
            setRouteErrorFromReply(dataNode);
            break;

        case ROUTE_MAP_TYPE:
            addVectorTiles(dataNode);
            break;

        case FERRY_ON_ROUTE_TYPE:
            setFerryCountFromReply(dataNode);
            break;

        case ROUTE_EXTENTS_TYPE:
            setBoundingBoxFromReply(dataNode);
            break;

        case EXTENDED_CONTENT_TYPE:
            addExtendedContent(dataNode);
            break;

        case LABEL_POINT_TYPE:
            setLabelPointFromReply(dataNode);
            break;

        case CURRENT_ROUTE_LABEL_POINT_TYPE:
            applyLabelPointFromReply(dataNode, routeHolder);
            break;

        case SPEED_LIMITS_TYPE:
            addSpeedLimits(dataNode);
            break;

        case TOLLS_ON_ROUTE_TYPE:
            markTollsOnRoute(dataNode);
            break;

        case HOV_LANES_ON_ROUTE_TYPE:
            markHovLanesOnRoute(dataNode);
            break;

        case HIGHWAY_ON_ROUTE_TYPE:
            markHighwayOnRoute(dataNode);
            break;

        case UNPAVED_ON_ROUTE_TYPE:
            markUnpavedOnRoute(dataNode);
            break;

        // Unknown names are logged and skipped instead of stopping the parse.
        default:
            DebugLog.logNavigationWarning("Cannot process element: " + name);
        }
    }

    /**
     * Takes the origin from the reply only when the request's origin fails isUsablePlace; a usable
     * requested origin is left for parseRouteReply's fallback to pick up.
     */
    private void setOriginFromReply(DataNode dataNode, RouteParameters parameters) {

        // only replace the origin from the request if it was not usable
        if (!isUsablePlace(parameters.getOrigin())) {
            // The codec decodes the location element; its name and decoded location form the new
            // Place.
            com.jalnetec.nb.internal.data.LocationCodec codec = new com.jalnetec.nb.internal.data.LocationCodec(
                    dataNode);

            setOrigin(new Place(codec.name, codec.toLocation()));
        }
    }

    /**
     * Puts the label point on the trip's current route info rather than on this one; with a null
     * trip the element is ignored.
     */
    private void applyLabelPointFromReply(DataNode dataNode, NavTrip trip) {

        if (trip != null) {
            DataNode pointDN = NodeUtils.getSingleChild(dataNode, "point");
            GPSPoint gpsPoint = new GPSPoint(DoubleBundleCodec.getDoubleValue(pointDN, "lat"),
                    DoubleBundleCodec.getDoubleValue(pointDN, "lon"));

            // The cast assumes the trip's current route info is a NavRouteInfo.
            NavRouteInfo currentRouteInfo = (NavRouteInfo) trip.getRouteInfo();

            currentRouteInfo.setLabelPoint(gpsPoint);
        }
    }

    /**
     * A location passes when neither coordinate equals -999 and at least one of the nine text
     * fields below is non-null and non-empty.
     */
    private boolean hasValidLocation(com.jalnetec.nb.data.Location orig) {

        // Example: latitude 40.1 with longitude -999 returns false before any text field is
        // checked.
        if (orig.getLatitude() == -999 || orig.getLongitude() == -999) {
            return false;
        }

        // Each clause is true for a null or empty field, so the whole condition holds only when
        // all nine fields are missing.
        if (!(orig.getAreaName() != null && orig.getAreaName().length() > 0)
                && !(orig.getStreet() != null && orig.getStreet().length() > 0)
                && !(orig.getCity() != null && orig.getCity().length() > 0)
                && !(orig.getCounty() != null && orig.getCounty().length() > 0)
                && !(orig.getState() != null && orig.getState().length() > 0)
                && !(orig.getPostalCode() != null && orig.getPostalCode().length() > 0)
                && !(orig.getCountry() != null && orig.getCountry().length() > 0)
                && !(orig.getAirport() != null && orig.getAirport().length() > 0)
                && !(orig.getAddress() != null && orig.getAddress().length() > 0)) {
            return false;
        }

        return true;
    }

    /**
     * Linear search with equals; the vector must hold only Strings, and a null element throws
     * NullPointerException.
     */
    private boolean containsString(Vector where, String what) {
        int n = where.size();

        for (int i = 0; i < n; i++) {
            if (((String) where.elementAt(i)).equals(what)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps an element name to its type code, ignoring case; a null name throws
     * IllegalArgumentException.
     */
    private byte elementType(String name) {

        if (name == null) {
            throw new IllegalArgumentException("invalid element name");
        }

        if (name.equalsIgnoreCase("nav-maneuver")) {
            return NAV_MANEUVER_TYPE;
        } else if (name.equalsIgnoreCase("file")) {
            return FILE_TYPE;
        } else if (name.equalsIgnoreCase("origin-location")) {
            return ORIGIN_LOCATION_TYPE;
        } else if (name.equalsIgnoreCase("destination-location")) {
            return DESTINATION_LOCATION_TYPE;
        } else if (name.equalsIgnoreCase("route-error")) {
            return ROUTE_ERROR_TYPE;
        } else if (name.equalsIgnoreCase("route-map")) {
            return ROUTE_MAP_TYPE;
        } else if (name.equalsIgnoreCase("ferry-on-route")) {
            return FERRY_ON_ROUTE_TYPE;
        } else if (name.equalsIgnoreCase("route-extents")) {
            return ROUTE_EXTENTS_TYPE;
        } else if (name.equalsIgnoreCase("extended-content")) {
            return EXTENDED_CONTENT_TYPE;
        } else if (name.equalsIgnoreCase("current-route-label-point")) {
            return CURRENT_ROUTE_LABEL_POINT_TYPE;
        } else if (name.equalsIgnoreCase("label-point")) {
            return LABEL_POINT_TYPE;
        } else if (name.equalsIgnoreCase("speed-limits-data")) {
            return SPEED_LIMITS_TYPE;
        } else if (name.equalsIgnoreCase("tolls-on-route")) {
            return TOLLS_ON_ROUTE_TYPE;
        } else if (name.equalsIgnoreCase("hov-lanes-on-route")) {
            return HOV_LANES_ON_ROUTE_TYPE;
        } else if (name.equalsIgnoreCase("highway-on-route")) {
            return HIGHWAY_ON_ROUTE_TYPE;
        } else if (name.equalsIgnoreCase("unpaved-on-route")) {
            return UNPAVED_ON_ROUTE_TYPE;
        } else if (name.equalsIgnoreCase("nav-route")) {
            return NAV_ROUTE_TYPE;
        } else {
            // Any unlisted name, including an empty one, ends up here and is logged by
            // dispatchElement.
            return UNKNOWN_ELEMENT_TYPE;
        }
    }

    /**
     * Each nav-route element is parsed into the route info of the first trip still in routes, and
     * that trip is then removed, so successive nav-route elements fill successive trips; with no
     * trips left the element is dropped.
     */
    private void delegateElement(Vector routes, DataNode dataNode, NavTrip routeHolder,
            RouteParameters parameters) {

        // The trip stays in the vector while its route is parsed and is removed only afterwards.
        if (routes.size() > 0) {
            NavTrip trip = (NavTrip) routes.elementAt(0);

            ((NavRouteInfo) trip.getRouteInfo()).parseRouteReply(routes, dataNode, routeHolder,
                    parameters);
            // Removing the trip means the next nav-route element goes to the trip after it.
            routes.removeElement(trip);
        }
    }

    /**
     * Appends a maneuver whose start distance continues from the previous maneuver, so maneuvers
     * must arrive in route order.
     */
    private void addManeuverFromReply(DataNode dataNode) {

        double startDistance = 0;
        int maneuverNum = maneuvers.size();

        // The first maneuver starts at 0.
        if (maneuverNum > 0) {
            Maneuver lastManeuver = (Maneuver) maneuvers.elementAt(maneuverNum - 1);

            // Example: a previous maneuver starting at 1200 with length 300 gives the new one a
            // start distance of 1500.
            startDistance = lastManeuver.getDistanceFromStartOfTrip() + lastManeuver.getDistance();
        }

        // The new maneuver's index is the count before adding, and the lane and HOV mappings come
        // from the guidance information, which must not be null here.
        addManeuver(new Maneuver(dataNode, startDistance, maneuverNum, guidanceInformation.getArrowMapping()
                .getLaneItemMapping(), guidanceInformation.getHovMapping().getHovItemMapping()));
    }

    /**
     * Keeps the requested destination's other data and takes only the location from the reply, so
     * the parsed destination replaces the requested one.
     */
    private void updateDestinationFromReply(DataNode dataNode, RouteParameters parameters) {

        com.jalnetec.nb.internal.data.LocationCodec codec = new com.jalnetec.nb.internal.data.LocationCodec(
                dataNode);

        if (codec != null) {
            DebugLog.logNavigationInfo("Updating destination with the one from nav reply");

            Place dest = parameters.getDestination();
            Place newDest = new Place();

            // A new Place is filled from the requested destination, so the request's own
            // destination object is left as it was.
            newDest.copy(dest);
            newDest.updateLocation(codec.toLocation());
            DebugLog.logNavigationInfo("Updated destination: " + newDest);

            setDestination(newDest);
        }
    }

    /**
     * Checks whether the location has the fields its type needs: type 1 needs an address and
     * street, or else a postal code or a full city, country and state; type 3 needs an airport;
     * type 2 needs a cross street; other types fail.
     */
    private boolean hasNamedLocation(Location loc) {

        boolean result = true;

        // check for a named location
        if (loc.getType() == 1) {
            // Example for type 1: empty address, empty postal code and empty city gives false,
            // while an empty street with postal code set gives true.
            if (loc.getAddress().equals("") || loc.getStreet().equals("")) {
                if (loc.getPostalCode().equals("")
                        && (loc.getCity().equals("") || loc.getCountry().equals("") || loc
                                .getState().equals(""))) {
                    result = false;
                }
            }
        } else if (loc.getType() == 3) {
            // The fields are compared with equals, so a null field here throws
            // NullPointerException rather than counting as empty.
            if (loc.getAirport().equals("")) {
                result = false;
            }
        } else if (loc.getType() == 2) {
            if (loc.getCrossStreet().equals("")) {
                result = false;
            }
        } else {
            // A location of any other type is never treated as named.
            result = false;
        }

        return result;
    }

    /**
     * Maps the route-error type string to a numeric code; an unknown or null type gives 3000, the
     * same value that parseRouteReply treats as success.
     */
    private short routeErrorCode(String errorType) {

        if ("bad-origin".equals(errorType)) {
            return 3003;
        } else if ("bad-destination".equals(errorType)) {
            return 3002;
        } else if ("no-route".equals(errorType)) {
            return 3004;
        } else if ("no-detour".equals(errorType)) {
            return 3010;
        } else if ("empty-route".equals(errorType)) {
            return 3005;
        } else if ("ped-route-too-long".equals(errorType)) {
            return 3011;
        } else {
            return 3000;
        }
    }

    /**
     * Stores a voice file's bytes under its name in the shared table and, when a play-time child
     * exists, its play time as a string under the same name in the shared string values.
     */
    private void addSoundFile(DataNode dataNode) {

        String name = ResponseValues.getString(dataNode, "name");

        // An existing entry with the same file name is replaced.
        putVoiceFile(name, dataNode.getAttribute("data"));

        Enumeration enumeration = dataNode.getChildrenByName("play-time");

        if (enumeration.hasMoreElements()) {
            DataNode node = (DataNode) enumeration.nextElement();
            // Only the first play-time child is read; the long value is narrowed to int.
            int playTime = (int) LittleEndianLongs.readLong(node, "time");

            // Dividing by 1000 gives a decimal string, for example 2500 becomes "2.5".
            putStringValue(name, String.valueOf(playTime / 1000d));
        }
    }

    /**
     * Runs only when the route options ask for camera type 1; then the trip's camera info and
     * camera state both get the cameras from the reply.
     */
    private void setSpeedCamerasFromReply(DataNode tpsReply, RouteParameters parameters) {

        // For any other camera type the trip's camera lists are left untouched.
        if (parameters.getRouteOptions().getCameraType() == 1) {

            Vector cameras = new Vector();
            DataNode node = NodeUtils.getSingleChild(tpsReply, "speed-cameras");

            if (node != null) {
                Enumeration enumeration = node.getChildrenByName("place");

                if (enumeration != null) {
                    while (enumeration.hasMoreElements()) {
                        DataNode placeNode = (DataNode) enumeration.nextElement();
                        cameras.addElement(com.jalnetec.nb.internal.data.PlaceFactory.createPlace(placeNode));
                    }
                }
            }

            // The same Vector goes to both holders; without a speed-cameras element it is empty,
            // which replaces earlier cameras.
            routeHolder.getCameraInfo().setSpeedCameras(cameras);
            routeHolder.getCameraState().setCameras(cameras);
        }
    }

    /**
     * The type attribute picks the error code through routeErrorCode.
     */
    private void setRouteErrorFromReply(DataNode dataNode) {
        setRouteError(routeErrorCode(ResponseValues.getString(dataNode, "type")));
    }

    /**
     * Decodes the route-map element into tiles and adds each one to the trip's vector map cache in
     * order.
     */
    private void addVectorTiles(DataNode mapNode) {

        com.jalnetec.nb.internal.data.VectorTileList tileList = new com.jalnetec.nb.internal.data.VectorTileList(
                mapNode, 0, 200);
        int n = tileList.tiles.size();
        // The cast assumes the trip's vector map info is a VectorMapCache.
        VectorMapCache cache = (VectorMapCache) routeHolder.getVectorMapInfo();

        for (int i = 0; i < n; i++) {
            cache.addTile((DataVectorTile) tileList.tiles.elementAt(i));
        }
    }

    /**
     * Flag 4 is the ferry flag that hasTypeOnRoute(4) reports.
     */
    private void setFerryCountFromReply(DataNode dataNode) {

        if (dataNode.hasAttribute("num-ferries")) {
            byte[] bytes = dataNode.getAttribute("num-ferries");

            // The ferry count is read only from a one-byte attribute, and a non-zero count sets
            // flag 4. When the attribute is absent, flag 4 is set as well.
            if (bytes.length == 1) {
                // The byte is signed, so any non-zero value, including negative ones, sets the
                // flag; an attribute of any other length leaves the flag as it was.
                int num = bytes[0];
                routeTypeFlags[4] = num != 0;
            }
        } else {
            routeTypeFlags[4] = true;
        }
    }

    /**
     * Reads the first two children of the box element as corners and stores them as the route's
     * own extent or the overall extent, depending on the parent element.
     */
    private void setBoundingBoxFromReply(DataNode dataNode) {

        DataNode box = NodeUtils.getSingleChild(dataNode, "box");

        // The box must have at least two children; a missing box or child is not handled here.
        DataNode point1 = box.getChild(0);
        DataNode point2 = box.getChild(1);

        GPSPoint gpsPoint1 = new GPSPoint(DoubleBundleCodec.getDoubleValue(point1, "lat"),
                DoubleBundleCodec.getDoubleValue(point1, "lon"));
        GPSPoint gpsPoint2 = new GPSPoint(DoubleBundleCodec.getDoubleValue(point2, "lat"),
                DoubleBundleCodec.getDoubleValue(point2, "lon"));

        // the parent element decides which extent is set
        String parentName = (dataNode.getParent()).getName();

        // Under any other parent the points are read but nothing is stored.
        if (parentName.equalsIgnoreCase("nav-reply")) {
            setOverallRouteExtent(gpsPoint1, gpsPoint2);
        } else if (parentName.equalsIgnoreCase("nav-route")) {
            setRouteExtent(gpsPoint1, gpsPoint2);
        }        
    }

    /**
     * Builds the list of extended content regions from the element's extended-content-region
     * children and records each new dataset id.
     */
    private void addExtendedContent(DataNode routeNode) {

        Vector v = new Vector();

        // iterate through the extended content regions
        Enumeration enumeration = routeNode.getChildren();

        while (enumeration.hasMoreElements()) {
            DataNode dataNode = (DataNode) enumeration.nextElement();

            if (dataNode.getName().equalsIgnoreCase("extended-content-region")) {

                RouteContentSegment region = new RouteContentSegment(dataNode, this);

                // A region with an empty dataset id is dropped and its id is not recorded.
                if (StringUtil.stringEmpty(region.getDatasetId())) {
                    DebugLog.logNavigationWarning("Ignoring content region, empty dataset ID received: "
                            + region.toString());
                    continue;
                }

                v.addElement(region);

                // Ids accumulate across calls without duplicates, so several extended-content
                // elements add to one shared list.
                if (!containsString(extendedContentDatasetIds, region.getDatasetId())) {
                    extendedContentDatasetIds.addElement(region.getDatasetId());
                }

                DebugLog.logNavigationInfo(region.toString());
            }
        }

        // Only a non-empty result replaces the current regions, so an element with no valid
        // regions keeps earlier ones.
        if (v.size() > 0) {
            DebugLog.logNavigationInfo("Received extended content regions");
            setExtendedContentRegions(v);
        }
    }

    /**
     * Sets this route's own label point from the point child's lat and lon.
     */
    private void setLabelPointFromReply(DataNode dataNode) {

        DataNode pointNode = NodeUtils.getSingleChild(dataNode, "point");
        GPSPoint gpsPoint = new GPSPoint(DoubleBundleCodec.getDoubleValue(pointNode, "lat"),
                DoubleBundleCodec.getDoubleValue(pointNode, "lon"));

        setLabelPoint(gpsPoint);
    }

    /**
     * Collects a SpeedLimitZone for each speed-region child; other children are ignored.
     */
    private void addSpeedLimits(DataNode dataNode) {

        Vector v = new Vector();
        Enumeration enumeration = dataNode.getChildren();

        while (enumeration.hasMoreElements()) {
            DataNode node = (DataNode) enumeration.nextElement();

            if (node.getName().equalsIgnoreCase("speed-region")) {
                SpeedLimitZone regionLimit = new SpeedLimitZone(node, this);

                v.addElement(regionLimit);
                DebugLog.logNavigationInfo(regionLimit.toString());
            }
        }

        // As with content regions, an element with no speed regions leaves the earlier list in
        // place.
        if (v.size() > 0) {
            DebugLog.logNavigationInfo("Received Speed Limit regions");
            setSpeedLimitRegions(v);
        }
    }

    /**
     * Flag indices match the route type codes used by hasTypeOnRoute: 0 HOV lanes, 1 tolls, 2
     * highway, 3 unpaved, 4 ferry; the element's presence alone sets the flag.
     */
    private void markTollsOnRoute(DataNode dataNode) {
        routeTypeFlags[1] = true;
    }

    private void markHovLanesOnRoute(DataNode dataNode) {
        routeTypeFlags[0] = true;
    }

    private void markHighwayOnRoute(DataNode dataNode) {
        routeTypeFlags[2] = true;
    }

    private void markUnpavedOnRoute(DataNode dataNode) {
        routeTypeFlags[3] = true;
    }

    /**
     * Builds traffic flow data from the reply when it has a traffic-record-identifier with a
     * value, gives it to the trip's traffic information and logs the session value.
     */
    private void setTrafficRecord(DataNode tpsReply) {

        DataNode routeTrafficIdNode = NodeUtils.getSingleChild(tpsReply, "traffic-record-identifier");

        // Without an identifier the trip's traffic data is left unchanged.
        if (routeTrafficIdNode != null && routeTrafficIdNode.hasAttribute("value")) {

            String trafficRecordID = ResponseValues.getString(routeTrafficIdNode, "value");
            TrafficFlowData trafficData = new com.jalnetec.nb.internal.data.TrafficFlowData(tpsReply, routeHolder,
                    trafficRecordID);

            ((RouteTrafficInformation) routeHolder.getTrafficInfo()).setTrafficData(trafficData);
            // The value is logged only after the data is attached to the trip.
            QALogger.logTrafficSession(trafficData.getValue());
        }
    }

    /**
     * Rejects a null reply before any child lookup.
     */
    private static void requireReply(DataNode dataNode) {

        if (dataNode == null) {
            throw new IllegalArgumentException("invalid tps reply");
        }
    }

    /**
     * Returns null for a key that was never stored; keys are shared by all instances.
     */
    public String getStringValue(String key) {
        return (String) stringValues.get(key);
    }

    /**
     * Collects the trip statistics from the given maneuver up to the next significant maneuver, and optionally
     * those of the following segment.
     */
    /**
     * The maneuver at the index with, when collapse is set, the maneuver that stands for it after
     * grouping (null for a non-significant one) and the distance of the unmerged non-significant
     * maneuvers before it. -1, -3 and other indices outside the route give no maneuvers.
     */
    public CollapsedManeuverInfo getManeuverInfo(int index, boolean collapse) {
        // An index with no maneuver, such as -1 or -3, gives info with no maneuvers and extra
        // distance 0.
        NavManeuver man = getManeuver(index);
        if (man == null) {
            return new CollapsedManeuverInfo(null, null, 0.0, null, index);
        }
        // With collapse set, base is the maneuver that stands for this one after grouping; without
        // it base is the maneuver itself.
        NavManeuver base = collapse ? ((Maneuver) man).getEffectiveManeuver() : man;
        double extra = 0.0;
        // Non-significant maneuvers merged by groupSignificantManeuvers already count in the
        // merged maneuver's distance.
        if (base == man) {
            // Walks back over the run of non-significant maneuvers before the index, summing their
            // distances; example: maneuvers 1 and 2 are NC with 80 and 40 and maneuver 0 is
            // significant, so index 3 gets extra 120.
            for (int i = index - 1; i >= 0 && !isSignificantManeuver(i); i--) {
                extra += getManeuver(i).getDistance();
            }
        }
        // Stack is the collapsed form of the first significant maneuver after the index, or null
        // when none follows.
        NavManeuver stack = null;
        for (int i = index + 1; i < getManeuverCount() && stack == null; i++) {
            if (isSignificantManeuver(i)) {
                stack = getCollapsedManeuver(i);
            }
        }
        // The original index is passed through unchanged.
        return new CollapsedManeuverInfo(man, base, extra, stack, index);
    }

    /**
     * Sums distance, whole-second time and delay from the maneuver after startManeuver up to and
     * including the next significant maneuver, and with isInvokingRouteCommand does the same once
     * more for the segment after it.
     */
    public ManeuverInfo getTripStatsFrom(int startManeuver, boolean isInvokingRouteCommand) {

        NavManeuver theArrivalManeuver = null;
        NavManeuver nextMan = null;
        // -3 and -1 mean no maneuver, so zero totals and next index -1 are returned.
        if (startManeuver == -3 || startManeuver == -1) {
            return new ManeuverInfo(0.0, 0, 0.0, false, null, null, -1, 0,
                    0, 0, false, null, -1);
        }
        // The start maneuver's own values are never added; if the start is significant the loop
        // stops at once with zero totals and the start as arrival maneuver.
        double tripDistance = 0;
        int timeToArrival = 0;
        double totalDelay = 0;
        double nextManTripDistance = 0;
        int nextManTimeToArrival = 0;
        double nextManTotalDelay = 0;
        boolean flag = false;
        int lastNcIndex = -1;
        int nextMCount = -1;
        NavManeuver startManeuverObj = getManeuver(startManeuver);
        int maneuverCount = this.getManeuverCount();
        int nextManeuverIndex = startManeuver;
        // Example: start 2 is NC, 3 is NC with 100 m at speed 10, 4 is significant with 200 m at
        // speed 20; the totals become 300 m and 10 + 10 = 20, with arrival maneuver 4.
        while (true) {
            // no significant maneuver left: use the last n-c maneuver
            if (nextManeuverIndex >= maneuverCount) {
                nextManeuverIndex = lastNcIndex;
                break;
            }
            NavManeuver man = getManeuver(nextManeuverIndex);
            theArrivalManeuver = man;
            // Time per maneuver is distance divided by speed, truncated to int before adding, and
            // a zero speed adds 0.
            if (nextManeuverIndex != startManeuver) {
                tripDistance += man.getDistance();
                double speed = man.getSpeed();
                timeToArrival += (int) (speed != 0 ? man.getDistance() / speed : 0);
                totalDelay += man.getTotalDelay();
            }
            // The first non-NC maneuver ends the segment and becomes the arrival maneuver.
            if (!NavHelper.isNcCommand(man.getCommand())) {
                break;
            }
            // Remembers the last NC index so a route ending in NC maneuvers reports that one as
            // the next index.
            lastNcIndex = nextManeuverIndex++;
        }

        // merge the n-c's advising info into this maneuver
        boolean stackAdvise = false;
        // The stack advise flags of the maneuvers from the start through the arrival maneuver,
        // plus the NC maneuvers after it, are combined with AND, so one false makes the result
        // false.
        for (int j = startManeuver; j < maneuverCount; j++) {
            NavManeuver theNCMan = getManeuver(j);
            // The scan stops at the first significant maneuver after the arrival index.
            if (j > nextManeuverIndex && !NavHelper.isNcCommand(theNCMan.getCommand())) {
                break;
            }
            if (j != startManeuver) {
                stackAdvise = stackAdvise && theNCMan.getStackAdvise();
            } else {
                stackAdvise = theNCMan.getStackAdvise();
            }
        }

        // select a next non-NC command maneuver
        if (isInvokingRouteCommand) {
            // A single recursive step from the maneuver after the arrival; passing false keeps the
            // recursion one level deep.
            ManeuverInfo nextMan1 = getTripStatsFrom(nextManeuverIndex + 1, false);
            nextManTripDistance = nextMan1.getDistance();
            nextManTimeToArrival = nextMan1.getType();
            nextManTotalDelay = nextMan1.getHeading();

            flag = nextMan1.isFlag();
            nextMan = nextMan1.getNextManeuver();
            nextMCount = nextMan1.getCount();
        }

        // Values for the following segment stay 0, false, null and -1 unless
        // isInvokingRouteCommand was set.
        return new ManeuverInfo(tripDistance, timeToArrival, totalDelay, stackAdvise,
                startManeuverObj, theArrivalManeuver, nextManeuverIndex, nextManTripDistance,
                nextManTimeToArrival, nextManTotalDelay, flag, nextMan, nextMCount);
    }

    /**
     * Drops references to the trip, maneuvers, id, endpoints and extents; the maneuver vector
     * becomes null, so methods that read it directly, such as addManeuver, fail until setManeuvers
     * is called.
     */
    public void reset() {

        routeHolder = null;

        if (maneuvers != null) {
            maneuvers.removeAllElements();
            maneuvers = null;
        }

        routeID = null;
        origin = null;
        destination = null;

        // Guidance information is released only when configData is set; it is cleared either way.
        if (configData != null) {
            ((GuidanceInformationImpl) guidanceInformation).release();
            configData = null;
        }

        guidanceInformation = null;

        // Clears the shared voice file table for every instance.
        voiceFiles.clear();

        routeExtent = null;
        overallRouteExtent = null;
    }

    public void setCurrentTripDelay(double newDelay) {
        this.currentTripDelay = newDelay;
    }

    public void setRouteIndex(int newNum) {
        this.routeIndex = newNum;
    }

    /**
     * The long distance is stored as a double.
     */
    public void setTotalDistance(long dist) {
        this.totalDistance = dist;
    }

    /**
     * Package-private; applyLabelPointFromReply uses it on the current route's info.
     */
    void setLabelPoint(GPSPoint point) {
        this.labelPoint = point;
    }

    /**
     * Appends without changing start distances or grouping; callers keep the order.
     */
    public void addManeuver(NavManeuver maneuver) {
        maneuvers.addElement(maneuver);
    }

    void setRouteExtent(Point ext0, Point ext1) {
        this.routeExtent = new Point[] { ext0, ext1 };
    }

    public void putStringValue(String key, String value) {
        stringValues.put(key, value);
    }

    public void putVoiceFile(String filename, byte[] data) {
        voiceFiles.put(filename, data);
    }

    /**
     * Replaces the vector itself, so later changes by the caller show up here.
     */
    public void setManeuvers(Vector maneuvers) {
        this.maneuvers = maneuvers;
    }

    /**
     * Parses one route element and completes it: handlers first, then endpoint fallbacks, the
     * empty-route check, the route id, traffic and cameras, and totals; the later steps depend on
     * values set by the earlier ones.
     */
    public void parseRouteReply(Vector routes, DataNode dataNode, NavTrip routeHolder,
            RouteParameters parameters) {

        // Children are handled in document order.
        Enumeration enumeration = dataNode.getChildren();

        while (enumeration.hasMoreElements()) {
            DataNode node = (DataNode) enumeration.nextElement();

            // The routeHolder argument goes to the handlers, while the fallbacks below use the
            // routeHolder field.
            dispatchElement(routes, node.getName(), node, routeHolder, parameters);
        }

        // fall back to the current route's origin, else the requested one
        if (origin == null) {
            // A usable endpoint on the trip's current route is preferred over the requested one,
            // which is used even if it is not usable.
            if (isUsablePlace(this.routeHolder.getRouteInfo().getOrigin())) {
                setOrigin(this.routeHolder.getRouteInfo().getOrigin());
            } else {
                setOrigin(parameters.getOrigin());
            }
        }

        // same for the destination
        if (destination == null) {
            if (isUsablePlace(this.routeHolder.getRouteInfo().getDestination())) {
                setDestination(this.routeHolder.getRouteInfo().getDestination());
            } else {
                setDestination(parameters.getDestination());
            }
        }

        // if route has no maneuvers, consider it a bad route
        if ((getRouteError() == 3000) && maneuvers.size() == 0) {
            // A route with no error and no maneuvers gets code 3005, the same code as an
            // empty-route error type.
            setRouteError((short) 3005);
        }

        // store the route ID if the reply has one
        byte[] routeID = DataUtils.getBytesOrEmpty(dataNode, "route-id");
        // A missing or empty route-id keeps any earlier id.
        if (routeID != null && routeID.length > 0) {
            setRouteID(routeID);
        }

        // Traffic and speed cameras are attached only to a route without error.
        if (getRouteError() == 3000) {

            TrafficFlowData trafficData = ((RouteTrafficInformation) this.routeHolder.getTrafficInfo())
                    .getTrafficData();

            // Existing traffic data on the trip is kept, so only the first successful route sets
            // it.
            if (trafficData == null) {
                setTrafficRecord(dataNode);
            }

            setSpeedCamerasFromReply(dataNode, parameters);
        }

        // Totals are rebuilt from maneuvers when either one is 0, and grouping is done in the same
        // branch.
        if (totalTime == 0 || totalDistance == 0) {
            recomputeTotals();
            groupSignificantManeuvers();
        }
    }

    /**
     * Copies delay values from another route info and the region speeds of up to the first two
     * maneuvers present in both routes.
     */
    public void copyRouteState(NavRouteInfo source) {

        this.currentTripDelay = source.currentTripDelay;
        this.previousTripDelay = source.previousTripDelay;
        this.delayAccumulated = source.delayAccumulated;
        this.totalFreeFlowTime = source.totalFreeFlowTime;

        // copy the traffic region speeds of the first maneuvers
        int count1 = source.getManeuverCount();
        int count2 = getManeuverCount();

        // Example: a source with 5 maneuvers and a target with 1 copies only index 0.
        for (int i = 0; (i < count1) && (i < count2) && (i < 2); i++) {
            Maneuver source0 = (Maneuver) source.getManeuver(i);
            Maneuver lastManeuver = (Maneuver) getManeuver(i);
            lastManeuver.copyRegionSpeeds(source0);
        }
    }

    /**
     * Overwrites any code set during parsing.
     */
    public void setRouteError(short error) {
        this.routeError = error;
    }

    public void setRouteID(byte[] ID) {
        routeID = ID;
    }

    /**
     * A place is usable when it is non-null, its location passes hasValidLocation and has the
     * fields its type needs.
     */
    protected boolean isUsablePlace(Place place) {
        return place != null && hasValidLocation(place.getLocation()) && hasNamedLocation(place.getLocation());
    }

    /**
     * Clears each maneuver's traffic data before emptying the vector; the cast assumes every
     * element is a Maneuver.
     */
    public void releaseManeuvers() {
        int n = maneuvers.size();

        for (int i = 0; i < n; i++) {
            ((Maneuver) maneuvers.elementAt(i)).clearTrafficData();
        }

        maneuvers.removeAllElements();
    }

    public void setPreviousTripDelay(double newTime) {
        this.previousTripDelay = newTime;
    }

    public void setDestination(Place place) {
        this.destination = place;
    }

    void setOverallRouteExtent(Point ext0, Point ext1) {
        this.overallRouteExtent = new Point[] { ext0, ext1 };
    }

    public void setExtendedContentRegions(Vector newContent) {
        this.extendedContentRegions = newContent;
    }

    /**
     * Copies origin and destination, and the overall extent only when the source has one.
     */
    public void copyEndpoints(NavRouteInfo source) {

        this.origin = source.origin;
        this.destination = source.destination;

        // A null extent on the source keeps this route's own.
        if (source.overallRouteExtent != null) {
            this.overallRouteExtent = source.overallRouteExtent;
        }
    }

    /**
     * Rebuilds totals as sums over all maneuvers, giving 0 and 0 for a route without maneuvers.
     */
    public void recomputeTotals() {

        int maneuverCount = getManeuverCount();

        totalDistance = (double) 0;
        totalTime = 0d;

        // Time and distance come from each maneuver's actual trip time and distance.
        for (int i = 0; i < maneuverCount; i++) {
            totalTime += getManeuver(i).getActualTripTime();
            totalDistance += getManeuver(i).getDistance();
        }
    }

    public void setOrigin(Place place) {
        this.origin = place;
    }

    public void setSpeedLimitRegions(Vector newRegions) {
        this.speedLimitRegions = newRegions;
    }

    public void setDelayAccumulated(double newVal) {
        this.delayAccumulated = newVal;
    }

    /**
     * Keys of the shared table, so the names may include files from other routes.
     */
    public Enumeration getVoiceFileNames() {
        return voiceFiles.keys();
    }

    public void setTotalFreeFlowTime(double newVal) {
        this.totalFreeFlowTime = newVal;
    }

    public void clearVoiceFiles() {
        voiceFiles.clear();
    }

    /**
     * The shared table itself, not a copy.
     */
    public Hashtable getVoiceFileTable() {
        return voiceFiles;
    }

    public int getRouteIndex() {
        return routeIndex;
    }

    /**
     * Sums actual trip time from startIdx to the end; a negative start counts from 0 and the sum
     * is truncated to a long.
     */
    @Override
    public long getActualTripTime(int startIdx) {

        if (startIdx < 0) {
            startIdx = 0;
        }

        double timeSum = 0;

        int mCount = getManeuverCount();

        for (int i = startIdx; i < mCount; i++) {
            timeSum = timeSum + getManeuver(i).getActualTripTime();
        }

        return (long) timeSum;
    }

    @Override
    public FormattedTextBlock getArrivalText(boolean verbose, com.jalnetec.nb.navigation.GuidanceInformation info,
            boolean applyColor) {
        return getArrivalText(verbose, applyColor);
    }

    /**
     * Arrival text is built for the last maneuver index; both overloads ignore the guidance
     * information parameter and use this route's own.
     */
    @Override
    public FormattedTextBlock getArrivalText(boolean verbose, boolean applyColor) {

        if (guidanceInformation != null) {

            // With no maneuvers the index passed is -1.
            return guidanceInformation.getTextSet().buildFormattedText(getManeuverCount() - 1, verbose, applyColor,
                    "arrival-text", routeHolder.getRouteManager());
        }

        return null;
    }

    /**
     * Unlike getManeuver, an out-of-range index throws IllegalArgumentException instead of
     * returning null.
     */
    @Override
    public NavManeuver getCollapsedManeuver(int nManeuverIndex) {

        // The cast assumes the stored maneuver is a Maneuver.
        if (nManeuverIndex < 0 || nManeuverIndex >= maneuvers.size()) {
            throw new IllegalArgumentException("Wrong maneuver index");
        }

        return ((Maneuver) maneuvers.elementAt(nManeuverIndex)).getEffectiveManeuver();
    }

    @Override
    public Place getDestination() {
        return destination;
    }

    @Override
    public Vector getExtendedContentRegions() {
        return this.extendedContentRegions;
    }

    /**
     * Same summing and clamping as getActualTripTime but over free-flow times.
     */
    @Override
    public long getFreeFlowTripTime(int startIdx) {

        double timeSum = 0;
        int mCount = getManeuverCount();

        if (startIdx < 0) {
            startIdx = 0;
        }

        for (int i = startIdx; i < mCount; i++) {
            timeSum = timeSum + getManeuver(i).getFreeFlowTripTime();
        }

        return (long) timeSum;
    }

    @Override
    public GPSPoint getLabelPoint() {
        return this.labelPoint;
    }

    /**
     * Returns null for any index outside the maneuver list, including -1 and -3.
     */
    @Override
    public NavManeuver getManeuver(int maneuverIdx) {

        if (maneuverIdx < 0 || maneuverIdx >= maneuvers.size()) {
            return null;
        }

        return (NavManeuver) maneuvers.elementAt(maneuverIdx);
    }

    @Override
    public int getManeuverCount() {

        // A null vector after reset counts as 0 maneuvers.
        if (maneuvers == null) {
            return 0;
        }

        return maneuvers.size();
    }

    @Override
    public FormattedTextBlock getManeuverText(int nManeuverIndex, boolean verbose,
            com.jalnetec.nb.navigation.GuidanceInformation info, boolean applyColors) {
        return getManeuverText(nManeuverIndex, verbose, applyColors);
    }

    /**
     * Static text for one maneuver.
     */
    @Override
    public FormattedTextBlock getManeuverText(int nManeuverIndex, boolean verbose, boolean applyColors) {
        if (guidanceInformation != null) {
            // Arguments go in the order index, verbose, colors.
            return guidanceInformation.getTextSet().buildFormattedText(nManeuverIndex, verbose, applyColors, "static-text",
                    routeHolder.getRouteManager());
        } else {
            return null;
        }

    }

    /**
     * Returns the index of the first non-NC maneuver after under, or -1 when none is left.
     */
    @Override
    public int getNextSignificantManeuver(int under) {

        int n = getManeuverCount();

        // Under as the last index returns -1 at once.
        if (under + 1 == n) {
            return -1;
        }

        // -3 starts the search at 0, as does -1 through under + 1; example: under 1 with maneuver
        // 2 NC and 3 significant returns 3.
        int i = (under == -3) ? 0 : under + 1;
        for (; i < n; i++) {
            NavManeuver maneuver = getManeuver(i);
            if ((maneuver != null) && !NavHelper.isNcCommand(maneuver.getCommand())) {
                return i;
            }
        }

        // The loop ends only with i equal to n, so reaching it gives -1.
        return (i == n) ? -1 : i;
    }

    /**
     * Distance from the destination within which the trip counts as arrived (preferences).
     */
    public double getArrivalRadius() {
        return routeHolder.getPreferences().getMaxArrivalRegionRadius();
    }

    /**
     * Distance from the route start within which navigation starts on the route (the origin
     * tolerance of the preferences).
     */
    public double getStartupRadius() {
        return routeHolder.getPreferences().getOrToleranceDist();
    }

    /**
     * The start of the route is the first point of its first maneuver, or the origin when the
     * route has no maneuvers.
     */
    public double getStartLatitude() {
        // With no maneuvers the origin's latitude is used, so an origin must be set then.
        return getManeuverCount() > 0 ? ((Maneuver) maneuvers.elementAt(0)).getFirstPoint().latitude
                : origin.getLocation().getLatitude();
    }

    /**
     * Longitude counterpart of getStartLatitude, with the same origin fallback.
     */
    public double getStartLongitude() {
        return getManeuverCount() > 0 ? ((Maneuver) maneuvers.elementAt(0)).getFirstPoint().longitude
                : origin.getLocation().getLongitude();
    }

    @Override
    public Place getOrigin() {
        return origin;
    }

    @Override
    public Point[] getOverallRouteExtent() {
        return overallRouteExtent;
    }

    /**
     * Steps back from from until a non-NC maneuver is found; example: from 4 with maneuver 3 NC
     * and 2 significant returns 2.
     */
    @Override
    public int getPrevSignificantManeuver(int from) {
        NavManeuver man = null;

        do {
            // Stepping back from 0 goes to -1.
            if (from == 0) {
                from = -1;

            } else {
                from--;
            }

            man = getManeuver(from);

            // An index with no maneuver, such as -1 or one past the end, is returned as is.
            if (man == null) {
                return from;
            }
        }

        while (from != -1 && NavHelper.isNcCommand(man.getCommand()));

        return from;
    }

    @Override
    public short getRouteError() {
        return routeError;
    }

    @Override
    public Point[] getRouteExtent() {

        // With no own extent the overall extent is used and kept as the route extent from then on.
        if (routeExtent == null && overallRouteExtent != null) {
            routeExtent = overallRouteExtent;
        }

        return routeExtent;
    }

    @Override
    public byte[] getRouteID() {
        return routeID;
    }

    @Override
    public FormattedTextBlock getStackText(int nSequence, boolean applycolor,
            GuidanceInformation guidanceInformation1, boolean verbose) {
        return getStackText(nSequence, applycolor, verbose);
    }

    /**
     * Stack text for a sequence number; the other overload ignores its guidance information
     * parameter.
     */
    @Override
    public FormattedTextBlock getStackText(int nSequence, boolean applyColor, boolean verbose) {

        if (guidanceInformation != null) {
            // Arguments go in the order sequence, applyColor, verbose.
            return guidanceInformation.getTextSet().buildFormattedText(nSequence, applyColor, verbose,
                    "stack-text", routeHolder.getRouteManager());
        }
        return null;
    }

    @Override
    public double getTotalDistance() {
        return totalDistance;
    }

    @Override
    public double getTotalTime() {
        return totalTime;
    }

    /**
     * Sums delay from startIdx to the end and converts seconds to whole minutes, rounding to the
     * nearest.
     */
    @Override
    public long getTotalTripDelay(int startIdx) {

        double delaySum = 0;
        int mCount = getManeuverCount();

        if (startIdx < 0) {
            startIdx = 0;
        }

        for (int i = startIdx; i < mCount; i++) {
            delaySum = delaySum + getManeuver(i).getTotalDelay();
        }

        // Adding 30 before the integer division rounds: 89 s gives 119 / 60 = 1, 90 s gives 120 /
        // 60 = 2.
        delaySum += 30;

        // The cast applies to the sum, so the division by 60 is integer division.
        return (long) (delaySum) / 60;
    }

    @Override
    public double getTotalTripDelaySeconds(int startIdx) {
        double delaySum = 0;
        int mCount = getManeuverCount();

        if (startIdx < 0) {
            startIdx = 0;
        }

        for (int i = startIdx; i < mCount; i++) {
            delaySum = delaySum + getManeuver(i).getTotalDelay();
        }

        return delaySum;
    }

    /**
     * Empty string when no maneuver from the current one on has traffic; otherwise the congestion
     * color for the delay percentage.
     */
    @Override
    public String getTrafficColor() {

        if (hasNoTraffic()) {
            return "";
        }

        return NavHelper.getCongestionColor(getTripDelayPercentage());
    }

    @Override
    public double getTripDelayPercentage() {

        // The current maneuver comes from the trip's navigation state.
        int currentMan = routeHolder.getNavigationState().getCurrManeuverNumber();

        return getTripDelayPercentage(currentMan);
    }

    /**
     * Delay as a percentage of free-flow time from startIndex on; a negative start counts from 0.
     */
    @Override
    public double getTripDelayPercentage(int startIndex) {
        if (startIndex < 0) {
            startIndex = 0;
        }

        double timeDelay = getTotalTripDelaySeconds(startIndex);
        double timeFreeFlow = getFreeFlowTripTime(startIndex);

        // Example: 120 s delay over 600 s free flow gives 20; zero free flow gives 0 instead of
        // dividing.
        return timeFreeFlow != 0 ? (timeDelay / timeFreeFlow) * 100 : 0D;
    }

    @Override
    public FormattedTextBlock getTripSummary(com.jalnetec.nb.navigation.GuidanceInformation info,
            boolean verbose) {
        return getTripSummary(verbose);
    }

    /**
     * The summary is built with index -1; the other overload ignores its guidance information
     * parameter.
     */
    @Override
    public FormattedTextBlock getTripSummary(boolean verbose) {

        if (guidanceInformation != null) {

            return guidanceInformation.getTextSet().buildFormattedText(-1, false, verbose, "static-text",
                    routeHolder.getRouteManager());

        }
        return null;
    }

    /**
     * Returns the turn image id for the given turn type and size.
     * 
     * @param turnType
     * @param size
     */
    @Override
    public String getTurnImageId(int turnType, int size) {

        String imageID = null;

        if (guidanceInformation != null) {

            // The route manager's index is set to size before the lookup, and start is called
            // after it.
            routeHolder.getRouteManager().setIndex(size);

            // Returns null when there is no guidance information.
            imageID = guidanceInformation.getImageSet().getImageName(turnType, false, routeHolder.getRouteManager());
            routeHolder.getRouteManager().start();
        }

        return imageID;
    }

    @Override
    public String getTurnImageId(int itemSetIndex, int size, GuidanceInformation info) {
        return getTurnImageId(itemSetIndex, size);
    }

    /**
     * Same order as getTurnImageId, but here turnType is the index set on the route manager.
     */
    @Override
    public String getTurnTTF(int size, int turnType) {

        String returnImg = null;

        if (guidanceInformation != null) {

            routeHolder.getRouteManager().setIndex(turnType);

            returnImg = guidanceInformation.getImageSet().getTtfText(size, routeHolder.getRouteManager());
            routeHolder.getRouteManager().start();

        }

        return returnImg;
    }

    /**
     * Returns null for an unknown file name; the table is shared by all instances.
     */
    @Override
    public byte[] getVoiceFile(String filename) {
        return (byte[]) voiceFiles.get(filename);
    }

    /**
     * True only when the last maneuver is a destination maneuver; false with no maneuvers or after
     * reset.
     */
    public boolean endsAtDestination() {

        if (maneuvers != null) {

            // Size minus one is the last index, and -1 means no maneuvers.
            int maneuverCount = maneuvers.size() - 1;

            if (maneuverCount >= 0) {
                return ((NavManeuver) maneuvers.elementAt(maneuverCount)).isDestinationManuever();
            }

        }

        return false;
    }

    /**
     * check whether the route has no traffic informations. If the all maneuvers corresponding this route has no traffic
     * information, the route is a route with no traffic.
     * 
     * @return true if this route does have no traffic, otherwise false.
     */
    @Override
    public boolean hasNoTraffic() {

        // the current maneuver will be the start traffic maneuver.
        int currentManeuver = routeHolder.getNavigationState().getCurrManeuverNumber();

        // A negative current maneuver number counts from 0.
        if (currentManeuver < 0) {
            currentManeuver = 0;
        }

        // Reads maneuvers from the trip's current route info, which may be a different instance
        // than this one.
        int maneuverCount = routeHolder.getRouteInfo().getManeuverCount();

        for (int i = currentManeuver; i < maneuverCount; i++) {
            boolean hasNoTraffic = routeHolder.getRouteInfo().getManeuver(i).hasNoTraffic();
            if (!hasNoTraffic) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reports the flag set for a route type code during parsing; codes outside 0 to 5 throw
     * IllegalArgumentException.
     */
    @Override
    public boolean hasTypeOnRoute(byte routeType) {
        if (routeType < 0 || routeType > 5) {
            throw new IllegalArgumentException("invalid route type : " + routeType);
        }

        return routeTypeFlags[routeType];
    }

    public double getCurrentTripDelay() {
        return currentTripDelay;
    }

    @Override
    public boolean isSignificantManeuver(int maneuverIndex) {

        // -3 always counts as significant.
        if (maneuverIndex == -3) {
            return true;
        }

        NavManeuver man = getManeuver(maneuverIndex);

        if (man == null) {
            return false;
        }

        if (NavHelper.isNcCommand(man.getCommand())) {
            return false;
        }

        return true;
    }

    public double getPreviousTripDelay() {
        return previousTripDelay;
    }

    public double getDelayAccumulated() {
        return delayAccumulated;
    }

    public double getTotalFreeFlowTime() {
        return totalFreeFlowTime;
    }

    public Vector getExtendedContentDatasetIds() {
        return extendedContentDatasetIds;
    }

    /**
     * Merges each run of non-significant maneuvers into the next significant one; example: S0, N1,
     * N2, S3, N4 merges N1 and N2 into S3 and leaves N4 as it is, since no significant maneuver
     * follows it.
     */
    public void groupSignificantManeuvers() {

        Maneuver m;
        Vector nonSignificantManeuvers = new Vector();
        int n = maneuvers.size();

        for (int i = 0; i < n; i++) {
            m = (Maneuver) maneuvers.elementAt(i);

            // Index -3 is never passed here, so significance depends only on the command of each
            // stored maneuver.
            if (isSignificantManeuver(i)) {
                if (nonSignificantManeuvers.size() > 0) {
                    m.mergeWith(nonSignificantManeuvers);
                    nonSignificantManeuvers.removeAllElements();
                }
            } else {
                // The vector holds the pending run and is emptied after each merge.
                nonSignificantManeuvers.addElement(m);
            }
        }
    }

    /**
     * Null until a reply had at least one speed-region.
     */
    public Vector getSpeedLimitRegions() {
        return this.speedLimitRegions;
    }

}
