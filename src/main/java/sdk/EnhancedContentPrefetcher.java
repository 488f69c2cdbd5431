package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.Box;
import com.jalnetec.nb.data.DataChannel;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.navigation.EnhancedMapProperty;
import com.jalnetec.nb.navigation.MapFrameData;
import com.jalnetec.nb.navigation.MapState;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavOverheadSignInformation;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteConfiguration;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.util.MathVector;
import com.jalnetec.util.Spatial;
import com.jalnetec.util.StringUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Processes the enhanced content regions of the route (city models and junction views) and prefetches the data
 * they need, as well as overhead sign and speed limit images.
 **/


public class EnhancedContentPrefetcher extends ViewProjector {

    private static final int TILE_RADIUS = 3;  //prefetch (2*TILE_RADIUS + 1)x(2*TILE_RADIUS + 1) square

    private static final double[] scratchLat = new double[1];
    private static final double[] scratchLon = new double[1];
    private static final double[] mercatorX = new double[1];
    private static final double[] mercatorY = new double[1];

    private long ecmWaitStartMillis;
    private boolean speedLimitsPrefetched;
    private double normalizedExtLength;
    private double normalizedWindowWidth;
    private OfflineDataManager dataManager;
    private NavigationStateImpl navState;
    // ECM city state flag
    private boolean cityModelNotReady = false;
    // Camera frustum data
    double[] polygonX = new double[4];
    double[] polygonY = new double[4];

    // Preferences
    private Preferences preferences;
    private EnhancedMapProperty mapProperty;
    // Camera parameters
    private CameraParams cameraGeometry;
    // Cities that have been encountered previously. Maps String dataset ids/names to city parameters.
    private Hashtable cityParamsByName;
    // List of DataItemIdentifier that has been processed during the one page of content processing.
    private Vector requestedData;

    /**
     *****************************************************************************************
     * Construct for reuse.
     *****************************************************************************************
     **/

    public EnhancedContentPrefetcher(NavigationContext context) {
        this.preferences = context.getNavPreferences();
        this.mapProperty = new EnhancedMapProperty(preferences);
        cameraGeometry = new CameraParams();
        cityParamsByName = new Hashtable();
        this.requestedData = new Vector();
    }

    /**
     *****************************************************************************************
     * Get the camera position along the route as the distance from the start of the trip.
     * @param type the region type
     * @return returns the value of camera position
     *****************************************************************************************
     **/

    private double getCameraStartPoint(byte type) {
        double distance = -1;
        distance = navState.getDistanceFromStartofTrip();
        return distance;
    }

    private static final double lonEdgeX(int index, CityParameters cityParams) {
        Spatial.mercatorForward(0.0, cityParams.lonEdges[index], mercatorX, mercatorY);
        return mercatorX[0];
    }

    private MapFrameData createMapFrameData(String[] boxNames, Box[] boxes, RouteContentSegment region) {
        byte itemType = 1;
        byte frameType;
        if (region.getModelType() == 0) {
            frameType = 2;
        } else {
            frameType = 1;
            itemType = 0;
        }
        DataChannel channels[] = new DataChannel[boxNames.length];
        for (int i = 0; i < boxNames.length; ++i) {
            DataItemIdentifier dataItemId = DataItemIdentifier.createWithDataitem(
                    itemType, region.getDatasetId(), boxNames[i]);
            channels[i] = dataManager.openChannel(dataItemId);
        }
        // ECM regions use frame type 1 and item type 0, matching the item type used when tiles are
        // requested. MJO regions use frame type 2 and item type 1.
        return new MapFrame(boxes, region.getPackedRoutes(), region.getCoordinateTransform(), frameType, channels);
    }

    /**
     *****************************************************************************************
     * Get city parameters by dataset id
     * @param dataManager data manager used to retrieve missing city params
     * @return city parameters collection or null if CityModel doesn't contain
     *         city-specific parameters. Those are boxes and projection
     *         information.
     *****************************************************************************************
     **/

    private CityParameters getCityParameters(String datasetId, String version, OfflineDataManager dataManager) {
        CityParameters cityParams = null;
        // A failed construction is not cached, so a dataset without boxes is retried, and logged
        // again, on every later call.
        if (!cityParamsByName.containsKey(datasetId)) {
            try {
                cityParams = new CityParameters(datasetId, version, dataManager);
                cityParamsByName.put(datasetId, cityParams);
            } catch (IllegalArgumentException e) {
                DebugLog.logNavigationWarning("CityParameters can't be created: " + e);
            }

        } else {
            cityParams = (CityParameters) cityParamsByName.get(datasetId);
        }
        return cityParams;
    }

    /**
     *****************************************************************************************
     * Convert world Mercator point into zero-based tile indices
     * @param mercX the x coordinate of the point [meters]
     * @param mercY the y coordinate of the point [meters]
     * @param lonIndex the longitude tile index will be placed into this array
     * @param latIndex the latitude tile index will be placed into this array
     * @param slot longitude and latitude tile indices will be placed into lonIndex[slot] and latIndex[slot] respectively
     * @param cityParams collection of the city parameters
     *****************************************************************************************
     **/

    private static final void findTileIndices(double mercX, double mercY, int lonIndex[], int latIndex[], int slot, CityParameters cityParams) {
        //convert world Mercator point into lat/lon
        Spatial.mercatorReverse(mercX, mercY, scratchLat, scratchLon);
        //convert lat/lon into tile indices
        locateTileIndex(scratchLat[0], scratchLon[0], lonIndex, latIndex, slot, cityParams);
    }

    /**
     *****************************************************************************************
     * Request the ECM tiles along the extent of each region. For every route segment inside the region a polygon is
     * built around the segment and all tiles intersecting it are requested.
     * @param regions vector of the RouteContentSegments that will be processed
     *
     *****************************************************************************************
     **/

    private void prefetchEcmRegions(Vector regions) {
        if (regions == null || regions.size() == 0) {
            DebugLog.logNavigationInfo("[ECP] There is no ECM regions to prefetch");
            return;
        }
        DebugLog.logNavigationInfo("[ECP] Prefetching " + regions.size() + " ECM regions... ");
        {
            //request locale data before any other requests
            DataItemIdentifier dataItemId = DataItemIdentifier.create((byte) 2, dataManager.getLocale());
            requestData(dataItemId, null);
        }
        // Compute the prefetch window sizes
        updatePrefetchWindows();
        // Check that each segment along the regions's extent that all the bounding boxes needed are available.
        double segDist = 0;
        double[] segOffset = { 0 };
        double[] endOffset = { 0 };
        double[] pcLat = { 0 };
        double[] pcLon = { 0 };
        double[] pcHdg = { 0 };
        double[] lLen = { 0 };
        double[] nextLen = { 0 };
        double[] endLats = { 0 };
        double[] endLons = { 0 };
        double[] nextHdg = { 0 };
        // These results are not used.
        navState.getCurrRoutePos().getClosestManeuver();
        navState.getCurrRoutePos().getClosestSegment();
        int count = regions.size();
        for (int i = 0; i < count; i++) {
            RouteContentSegment segment = (RouteContentSegment) regions.elementAt(i);
            String datasetId = segment.getDatasetId();
            CityParameters cityParams = getCityParameters(datasetId, segment.getVersion(), this.dataManager);
            if (cityParams != null) {
                requestData(DataItemIdentifier.create((byte) 3, datasetId), null);
                DebugLog.logNavigationInfo("[ECP] Start prefetching ECM tiles for: " + segment);
                // Walk the segments of every maneuver between the start and the end of the region
                int startManeuverIndex = segment.getStartManeuverIndex();
                int endManeuverIndex = segment.getEndManeuverIndex();
                for (int currentManeuverIndex = startManeuverIndex; currentManeuverIndex <= endManeuverIndex; currentManeuverIndex++) {
                    NavManeuver maneuver = route.getRouteInfo().getManeuver(currentManeuverIndex);
                    if (maneuver.isPartial()) {
                        // Returning here stops all remaining regions as well as the current one,
                        // and skips setEnabled, so the region is retried on a later pass.
                        return; //stop at the first partial maneuver
                    }
                    if (currentManeuverIndex == endManeuverIndex) {
                        endOffset[0] = segment.getEndManeuverOffset();
                    } else {
                        endOffset[0] = -1;
                    }
                    if (currentManeuverIndex == startManeuverIndex) {
                        segOffset[0] = segment.getStartManeuverOffset();
                    } else {
                        segOffset[0] = -1;
                    }
                    int segCount = maneuver.getDataPolyLine().getNumSegments();
                    for (int j = 0; j < segCount; j++) {
                        // endOffset is negative for every maneuver except the last in the region,
                        // which switches off the end check there.
                        if (endOffset[0] >= 0 && segDist > endOffset[0])
                            break;
                        // Get the start point and length of this segment
                        maneuver.getDataPolyLine().get(j, pcLat, pcLon, lLen, pcHdg);
                        segDist += lLen[0];
                        // skip segments before the start offset of the region
                        if ((segOffset[0] >= 0) && (segDist < segOffset[0]))
                            continue;
                        if (maneuver.getDataPolyLine().get(j + 1, endLats, endLons, nextLen, nextHdg))
                            prefetchSegmentTiles(pcLat[0], pcLon[0], endLats[0], endLons[0], cityParams);
                        else if (j == segCount - 1) {
                            endLats[0] = maneuver.getPoint().latitude;
                            endLons[0] = maneuver.getPoint().longitude;
                            prefetchSegmentTiles(pcLat[0], pcLon[0], endLats[0], endLons[0], cityParams);
                        }
                    }
                    segDist = 0;
                }
                DebugLog.logNavigationInfo("[ECP] Tiles were prefetched for: " + segment);
                // Marking the region enabled keeps prefetchExtendedContent from walking it again
                // on later passes.
                segment.setEnabled(true);
            } else
                DebugLog.logNavigationError("[ECP] There is no information about city: " + datasetId);
            segDist = 0;
        }
    }

    private void updateCityModelState(RouteContentSegment region) {
        // The flag is set for a city region whose city is available, or whose removal returns
        // false.
        if (region.getModelType() == 1
                && (this.dataManager.isCityAvailable(region.getDatasetId()) || !this.dataManager.removeCity(region.getDatasetId())))
            cityModelNotReady = true;
    }

    /**
     *****************************************************************************************
     * Put all calls to the data manager for a single data item in here. This prevents the application requesting data from the DataManager multiple times
     * per data item during one processing pass. DataItemIdentifier is used as the object stored in the Vector so that duplicates will be weeded out.
     * @param dataItemId the dataItem identifier of the data to add to the vector of data if it isn't there already.
     * @param version the data version, or null if it is unknown
     *****************************************************************************************
     **/

    private void requestData(DataItemIdentifier dataItemId, String version) {
        //don't take any action if requested earlier
        if (this.requestedData.contains(dataItemId)) {
            DebugLog.logNavigationInfo("[ECP] Data already requested: " + dataItemId);
        } else {
            //set path for city if version is present
            if (version != null) {
                this.dataManager.setCityPath(dataItemId, version);
            }
            //no request is needed when the data is already available
            if (this.dataManager.isCitySelected(dataItemId)) {
                DebugLog.logNavigationInfo("[ECP] Data is available: " + dataItemId);
            } else {
                // An item is added to requestedData only when a request is actually made; already
                // available items are checked again on the next call.
                this.dataManager.setCities(new DataItemIdentifier[] { dataItemId });
                this.requestedData.addElement(dataItemId);
                DebugLog.logNavigationInfo("[ECP] Prefetching data: " + dataItemId);
            }
        }
    }

    /**
     *****************************************************************************************
     * Request all ECM tiles that intersect a rectangle built around the given route segment.
     * @param startLat latitude of the segment start
     * @param startLon longitude of the segment start
     * @param endLat latitude of the segment end
     * @param endLon longitude of the segment end
     * @param cityParams collection of the city parameters
     * @return false if the segment has zero length
     *****************************************************************************************
     **/

    private final boolean prefetchSegmentTiles(double startLat, double startLon, double endLat, double endLon, CityParameters cityParams) {
        double[] startX = { 0 };
        double[] startY = { 0 };
        double[] endX = { 0 };
        double[] endY = { 0 };
        // pointCount is reset so that no stale clip state from an earlier call is carried into
        // this one.
        pointCount = 0;
        Spatial.mercatorForward(startLat, startLon, startX, startY);
        Spatial.mercatorForward(endLat, endLon, endX, endY);
        //if projected point is the same with current
        if (startY[0] - endY[0] == 0 && endX[0] - startX[0] == 0) {
            return false;
        }
        // Direction along the path
        MathVector direction = new MathVector(endX[0] - startX[0], endY[0] - startY[0], 0);
        // Start of the segment
        MathVector startSegMin = new MathVector(startX[0], startY[0], 0);
        // End of the segment
        MathVector startSegMax = new MathVector(endX[0], endY[0], 0);
        // Build a rectangle around the segment, extended beyond its end and widened on both sides
        MathVector endSegPlusRadius = new MathVector(); // End of the segment plus the extension
        MathVector extensionDir = new MathVector(); // Extension along the direction
        MathVector currentPoint = new MathVector(); // Current corner
        // Get a point that is an extension of the segPrefetchExtension length along the direction
        MathVector.normalize(extensionDir, direction, normalizedExtLength);
        MathVector.add(endSegPlusRadius, startSegMax, extensionDir);
        MathVector zVector = new MathVector(0, 0, 1);
        MathVector extensionVector = new MathVector(); // Half-width offset perpendicular to the segment
        // Crossing the in-plane direction with +z gives a vector perpendicular to the segment in
        // the map plane. Adding and subtracting it widens the rectangle equally on both sides.
        MathVector.crossProduct(extensionVector, direction, zVector);
        // The extension direction in the + or - window width
        MathVector.normalize(extensionVector, extensionVector, normalizedWindowWidth);
        double[] cornerX = new double[4];
        double[] cornerY = new double[4];
        // First corner of prefetch square...
        MathVector.add(currentPoint, startSegMin, extensionVector);
        cornerX[0] = currentPoint.x;
        cornerY[0] = currentPoint.y;
        // Second corner of prefetch square...
        MathVector.add(currentPoint, endSegPlusRadius, extensionVector);
        cornerX[1] = currentPoint.x;
        cornerY[1] = currentPoint.y;
        // Third corner of prefetch square...
        MathVector.subtract(currentPoint, endSegPlusRadius, extensionVector);
        cornerX[2] = currentPoint.x;
        cornerY[2] = currentPoint.y;
        // Fourth corner of prefetch square...
        MathVector.subtract(currentPoint, startSegMin, extensionVector);
        cornerX[3] = currentPoint.x;
        cornerY[3] = currentPoint.y;
        int[] startLon1 = new int[1];
        int[] startLat1 = new int[1];
        int lon1 = -1;
        int lon2 = -1;
        // With the corners, find the corresponding tile indices
        //find lon slices boundaries for polygon
        for (int i = 0; i < 4; i++) {
            findTileIndices(cornerX[i], cornerY[i], startLon1, startLat1, 0, cityParams);
            lon1 = (lon1 == -1) ? startLon1[0] : Math.min(startLon1[0], lon1);
            lon2 = (lon2 == -1) ? startLon1[0] : Math.max(startLon1[0], lon2);
        }
        //for each lon slice get lat slices boundaries
        for (int i = lon1; i <= lon2; i++) {
            // The clip buffers are shared with ViewProjector and are overwritten by every clip, so
            // the original rectangle has to be copied back in for each column.
            for (int k = 0; k < 4; k++) {  //restore clipping region
                clipX[k] = cornerX[k];
                clipY[k] = cornerY[k];
            }
            pointCount = 4;
            // lonEdgeX(i + 1) on the next clip reads at most lonEdges[lonTileCount], because i
            // never exceeds lonTileCount - 1 after locateTileIndex clamps it.
            if (clipAgainstPlane(9, lonEdgeX(i, cityParams))) {
                for (int k = 0; k < outputCount; k++) {  //use the clipped polygon as input
                    clipX[k] = outX[k];
                    clipY[k] = outY[k];
                    clipZ[k] = outZ[k];
                }
                pointCount = outputCount;
                clipAgainstPlane(17, lonEdgeX(i + 1, cityParams));
                // A clipped polygon with fewer than two vertices does not overlap the column, so
                // no tiles are requested for it.
                if (outputCount >= 2) {
                    int startLatCurrent = -1;
                    int endLatCurrent = -1;
                    for (int k = 0; k < outputCount; k++) {
                        findTileIndices(outX[k], outY[k], startLon1, startLat1, 0, cityParams);
                        startLatCurrent = (startLatCurrent == -1) ? startLat1[0] : Math.min(startLat1[0], startLatCurrent);
                        endLatCurrent = (endLatCurrent == -1) ? startLat1[0] : Math.max(startLat1[0], endLatCurrent);
                    }
                    //now restore lon and set appropriate lat range
                    startLon1[0] = i;
                    startLat1[0] = startLatCurrent;
                    while (startLat1[0] <= endLatCurrent) {
                        Box tile = cityParams.tileBoxes[cityParams.tileIndex(startLon1[0], startLat1[0])];
                        DataItemIdentifier dataItemId = DataItemIdentifier.createWithDataitem((byte) 0, cityParams.datasetId, tile.getName());
                        requestData(dataItemId, null);
                        startLat1[0]++;
                    }
                }
            }
        }
        return true;
    }

    /**
     *****************************************************************************************
     * Check whether the tile intersects the camera polygon
     * @param tile the tile boxes
     * @param cityParams collection of the city parameters
     *****************************************************************************************
     **/

    private final boolean isTileInCorridor(Box tile, CityParameters cityParams) {
        boolean outStatus = false;
        // Use the camera polygon to clip the tile...
        pointCount = 4;
        // The clip works by successive planes: each stage feeds its output polygon into the next.
        // An empty result at any stage means the tile lies outside the camera polygon.
        System.arraycopy(polygonX, 0, clipX, 0, pointCount);
        System.arraycopy(polygonY, 0, clipY, 0, pointCount);
        // Tile edges are projected at latitude 0 for x and longitude 0 for y. In Mercator, x
        // depends only on longitude and y only on latitude, so these are exact edge lines.
        if (clipAgainstPlane(9, westEdgeX(tile, cityParams))) {
            pointCount = outputCount;
            System.arraycopy(outX, 0, clipX, 0, pointCount);
            System.arraycopy(outY, 0, clipY, 0, pointCount);
            if (clipAgainstPlane(17, eastEdgeX(tile, cityParams))) {
                pointCount = outputCount;
                System.arraycopy(outX, 0, clipX, 0, pointCount);
                System.arraycopy(outY, 0, clipY, 0, pointCount);
                if (clipAgainstPlane(10, southEdgeY(tile, cityParams))) {
                    pointCount = outputCount;
                    System.arraycopy(outX, 0, clipX, 0, pointCount);
                    System.arraycopy(outY, 0, clipY, 0, pointCount);
                    if (clipAgainstPlane(18, northEdgeY(tile, cityParams))) {
                        outStatus = true;
                    }
                }
            }
        }
        return outStatus;
    }

    /**
     *****************************************************************************************
     * Retrieve the box names from the box array
     * @param boxes obtained box array
     *****************************************************************************************
     **/

    private String[] getBoxNames(Box[] boxes) {
        int length = boxes.length;
        String[] boxNames = new String[length];
        for (int i = 0; i < length; i++) {
            boxNames[i] = boxes[i].getName();
        }
        return boxNames;
    }

    /**
     *****************************************************************************************
     * Get the furthest distance along the route that the region could be of interest from the current camera. This value is used to work out whether a
     * region is within range of the display.
     * @param regionType the type of the segment
     * @return returns the value of the end point, or 0 for an unknown region type
     *****************************************************************************************
     **/

    private double getCameraEndPoint2(byte regionType) {
        double cameraEndPoint;
        switch (regionType) {
            case 0: {
                cameraEndPoint = navState.getDistanceFromStartofTrip() + this.mapProperty.getMaxMJOViewDist();
                break;
            }
            case 1: {
                cameraEndPoint = navState.getDistanceFromStartofTrip() + this.mapProperty.getMaxECMViewDist();
                break;
            }
            default: {
                DebugLog.logNavigationWarning("[ECP] getCameraEndPoint(): wrong regionType " + regionType);
                cameraEndPoint = 0;
                break;
            }
        }
        return cameraEndPoint;
    }

    /**
     *****************************************************************************************
     * Return LEFT endpoint of the tile
     * @param tile the tile boxes
     * @param cityParams collection of the city parameters
     *****************************************************************************************
     **/

    private static final double westEdgeX(Box tile, CityParameters cityParams) {
        Spatial.mercatorForward(0, tile.getPoint1().getLongitude(), mercatorX, mercatorY);
        return mercatorX[0];
    }

    /**
     *****************************************************************************************
     * Get tile indices for the specified LLA equivalents
     * @param lat latitude coordinate
     * @param lon longitude coordinate
     * @param lonIndex longitude index
     * @param latIndex latitude index
     * @param slot position on the slot
     * @param cityParams collection of the city parameters
     *****************************************************************************************
     **/

    private static final void locateTileIndex(double lat, double lon, int[] lonIndex, int[] latIndex, int slot, CityParameters cityParams) {
        lonIndex[slot] = 0;
        int i = 1;
        //for each tile get edge and compare it with input param
        while (i <= cityParams.lonTileCount && !(lon < cityParams.lonEdges[i])) {
            lonIndex[slot] += 1; //point lies beyond this edge
            ++i;
        }
        // Clamping keeps a point on or past the far edge inside the grid; without it tileIndex
        // could point past tileBoxes.
        lonIndex[slot] = Math.min(lonIndex[slot], cityParams.lonTileCount - 1);
        latIndex[slot] = 0;
        i = 1;
        while (i <= cityParams.latTileCount && !(lat < cityParams.latEdges[i])) {
            latIndex[slot] += 1; //point lies beyond this edge
            ++i;
        }
        latIndex[slot] = Math.min(latIndex[slot], cityParams.latTileCount - 1);
    }

    /**
     *****************************************************************************************
     * Request the junction tiles of the MJO regions of the route.
     * @param regions vector of the RouteContentSegments that will be processed
     *****************************************************************************************
     **/

    private void prefetchMjoRegions(Vector regions) {
        if (regions == null || regions.size() == 0) {
            DebugLog.logNavigationInfo("[ECP] There is no MJO regions to prefetch");
            return;
        }
        DebugLog.logNavigationInfo("[ECP] Prefetching " + (regions.size()) + " MJO regions");
        String mjoLocale = this.dataManager.getDirectory();
        requestData(DataItemIdentifier.create((byte) 3, mjoLocale), null);
        //prefetching of junction tiles
        int count = regions.size();
        for (int i = 0; i < count; i++) {
            RouteContentSegment segment = (RouteContentSegment) regions.elementAt(i);
            DebugLog.logNavigationInfo("[ECP] Start prefetching MJO tile for: " + segment);
            DataItemIdentifier dataItemId = DataItemIdentifier.createWithDataitem((byte) 1, mjoLocale, segment.getId());
            requestData(dataItemId, segment.getVersion());
        }
    }

    /**
     *****************************************************************************************
     * Checks whether the given distance lies within the prefetch window
     * @param endDistance the end distance for prefetch window
     * @return true when distance is within prefetch window
     *****************************************************************************************
     **/
    private boolean isWithinPrefetchWindow(double endDistance) {
        double prefetchWindowInMeters = this.mapProperty.getPrefetchWindow();
        // A window of zero or less turns off the distance limit, and every distance counts as
        // within range.
        if ((prefetchWindowInMeters > 0) && (endDistance - navState.getDistanceFromStartofTrip() >= prefetchWindowInMeters)) {
            return false; //out of preview range
        }
        return true;
    }

    /**
     *****************************************************************************************
     * Try to build the MapFrameData for the specified RouteContentSegment region.
     * @param region the region being processed
     * @return true - if MapFrame is generated false -  otherwise
     *****************************************************************************************
     **/

    private boolean processRegion(RouteContentSegment region) {
        if (region == null || !navState.isOnRoute()) {
            return false;
        }
        String regionStr;
        if (DebugLog.enabled) {
            regionStr = region.toString();
        } else {
            regionStr = null;
        }
        DebugLog.logNavigationInfo("[ECP] PROCESS REGION: " + regionStr);
        String[] boxNames = null;
        boolean result;
        Box[] boxes;
        // Try to create MapFrameData
        if (region.getModelType() == 1) {
            boxes = collectTilesAround(region);
            result = (boxes != null);
            if (result) {
                //ECM update timestamp for map frame
                region.setTimestamp(System.currentTimeMillis());
                boxNames = getBoxNames(boxes);
                AnalyticsFacade.logEvent("city models", region.getDatasetId(), region.getVersion(), boxNames,
                        "USA");
            }
            region.setProjectionParameters(this.dataManager.getProjection(region.getDatasetId()));
        } else if (region.getModelType() == 0) {
            if (navState.isEnhancedFrameDataAvailable()) {
                DebugLog.logNavigationInfo("[ECP] PROCESS REGION: We are in MJO region and Map frame data has been generated");
                // While junction frame data is already set, an MJO region is not rebuilt on every
                // pass.
                return true;
            }
            DataItemIdentifier itemFor = DataItemIdentifier.createWithDataitem((byte) 1, region.getDatasetId(), region.getId());
            result = this.dataManager.isUpdateNeeded(itemFor);
            boxNames = new String[] { region.getId() };
            // If the MJO tile is available generate MapFrameData to display
            if (result) {
                AnalyticsFacade.logEvent("junction", region.getDatasetId(), region.getVersion(), boxNames,
                        "USA");
                if (BuildConfig.QA_LOGGING) {
                    NavManeuver step = route.getRouteInfo().getManeuver(region.getStartManeuverIndex());
                    NavManeuver lastStep = route.getRouteInfo().getManeuver(region.getEndManeuverIndex());
                    NBQALogger.logDisplayedMJO(region.getId(), region.getStartManeuverIndex(), region.getStartManeuverOffset(), step.getCommand(),
                            step.getPoint().latitude, step.getPoint().longitude, region.getEndManeuverIndex(), region.getEndManeuverOffset(),
                            lastStep.getCommand(), lastStep.getPoint().latitude, lastStep.getPoint().longitude);
                }
            }
            boxes = null;
        } else {
            result = false;
            boxNames = null;
            boxes = null;
        }
        if (result) {
            try {
                final MapFrameData mapData = createMapFrameData(boxNames, boxes, region);
                if (mapData != null) {
                    navState.setMapFrameData(mapData);
                    navState.setEnhancedFrameAvailable(true);
                    DebugLog.logNavigationInfo("[ECP] PROCESS REGION: All tiles are available for: " + regionStr);
                    return true;
                }
                clearMapFreameDataAndResources();
                DebugLog.logNavigationError("[ECP] PROCESS REGION: Can't create MapFrameData for: " + regionStr);
            } catch (Exception e) {
                DebugLog.logNavigationError(e);
            }
        } else
            DebugLog.logNavigationError("[ECP] PROCESS REGION: Tile(s) does not exist in Data manager cache: " + regionStr);
        return false;
    }

    /**
     *****************************************************************************************
     * Return RIGHT edge of the tile
     * @param tile the tile
     * @param cityParams collection of the city parameters
     *****************************************************************************************
     **/

    private static final double eastEdgeX(Box tile, CityParameters cityParams) {
        Spatial.mercatorForward(0, tile.getPoint2().getLongitude(), mercatorX, mercatorY);
        return mercatorX[0];
    }

    /**
     *****************************************************************************************
     * Tell whether the current position is inside or outside of the region
     *****************************************************************************************
     **/

    private boolean isRegionActive(RouteContentSegment region) {
        if (region == null)
            return false;
        //no region is active while the ferry status is 0
        int ferryStatus = ((NavigationStateImpl) route.getNavigationState()).getFerryStatus();
        if (ferryStatus == 0) {
            return false;
        }
        double startPoint = getCameraStartPoint(region.getModelType());
        double endPoint = getCameraEndPoint2(region.getModelType());
        byte modelType = region.getModelType();
        // For ECM the region stays active until the camera's far point reaches the range end. It
        // also stays active past that point when the region ends at a maneuver whose prefix code
        // is 2 and the end offset is within the tolerance of that maneuver's length.
        if (modelType == 1) {
            if (startPoint >= region.getStartDistance() && startPoint < region.getRangeEnd()) {
                if (endPoint < region.getRangeEnd()) {
                    return true;
                }
                NavManeuver lastStep = route.getRouteInfo().getManeuver(region.getEndManeuverIndex());
                String cmd = lastStep.getCommand();
                return NavHelper.getCodeFromPrefix(cmd) == 2 && Math.abs(region.getEndManeuverOffset() - lastStep.getDistance()) <= mapProperty.getDistanceTolerance();
            }
        } else if (modelType == 0) {
            // The MJO test uses a strict > on the start, so a camera exactly at the region start
            // is not yet active.
            if (startPoint > region.getStartDistance() && endPoint < region.getRangeEnd()) {
                return true;
            }
        }
        return false;
    }

    /**
     *****************************************************************************************
     * Return LOWER edge of the tile
     * @param tile the tile boxes
     * @param cityParams collection of the city parameters
     *****************************************************************************************
     **/

    private static final double southEdgeY(Box tile, CityParameters cityParams) {
        Spatial.mercatorForward(tile.getPoint1().getLatitude(), 0, mercatorX, mercatorY);
        return mercatorY[0];
    }

    /**
     *****************************************************************************************
     * Build the camera polygon in Mercator coordinates around the given position.
     * @param lat latitude coordinate
     * @param lon longitude coordinate
     *****************************************************************************************
     **/

    private void addPoint(double lat, double lon) {
        double[] mercatorX = new double[1];
        double[] mercatorY = new double[1];
        Spatial.mercatorForward(lat, lon, mercatorX, mercatorY);
        MathVector cameraMercatorPostion = new MathVector(mercatorX[0], mercatorY[0], 0);
        // Where on the (vector) does the camera position sit?..
        MathVector cameraOffset = new MathVector(this.cameraGeometry.camOffsetX / this.cameraGeometry.mercatorScaleY, this.cameraGeometry.camOffsetY / this.cameraGeometry.mercatorScaleY, 0);
        MathVector projectedPointRelativeToCameraPosition = new MathVector(); // The position minus the camera offset
        MathVector.subtract(projectedPointRelativeToCameraPosition, cameraMercatorPostion, cameraOffset);
        // Where is the start and end of the frustum on the line...
        MathVector frustumEndPoint = new MathVector(this.cameraGeometry.frustumStartX / this.cameraGeometry.mercatorScaleY, this.cameraGeometry.frustumStartY
                / this.cameraGeometry.mercatorScaleY, 0);
        MathVector maximumFrustumEndPoint = new MathVector(this.cameraGeometry.frustumEndX / this.cameraGeometry.mercatorScaleY, this.cameraGeometry.frustumEndY
                / this.cameraGeometry.mercatorScaleY, 0);
        // Now, where does the start and end of the frustum sit on the projected line?
        MathVector topFrustum = new MathVector(); // The start of the frustum on the projected line
        MathVector bottomFrustum = new MathVector(); // The end of the frustum on the projected line
        MathVector.add(topFrustum, projectedPointRelativeToCameraPosition, frustumEndPoint);
        MathVector.add(bottomFrustum, projectedPointRelativeToCameraPosition, maximumFrustumEndPoint);
        // Now the sides of the frustum, each direction is orthogonal to the route vector, projected to either side
        // by hhfov*distance...
        MathVector zVector = new MathVector(0, 0, 1); // The z-axis
        MathVector crossFrustumEndPoint = new MathVector();
        MathVector crossProjectedPointRelativeToCameraPosition = new MathVector();
        MathVector routeVector = new MathVector();
        // routeVector runs from the far frustum point back to the near one. Only its direction
        // matters, because each cross product is rescaled to a fixed half-width.
        MathVector.subtract(routeVector, topFrustum, bottomFrustum); // The route vector
        // The side-to-side vector at the frustum end is orthogonal to the route vector; length is the horizonDist*tanhhfov
        MathVector.crossProduct(crossProjectedPointRelativeToCameraPosition, routeVector, zVector);
        MathVector.normalize(crossProjectedPointRelativeToCameraPosition, crossProjectedPointRelativeToCameraPosition, (this.cameraGeometry.horizonLength) / this.cameraGeometry.mercatorScaleY);
        // The side-to-side vector at the frustum start is orthogonal to the route vector; length is the hhfov*(camToStartDistance)
        MathVector.crossProduct(crossFrustumEndPoint, routeVector, zVector);
        MathVector.normalize(crossFrustumEndPoint, crossFrustumEndPoint, (this.cameraGeometry.frustumStartLength) / this.cameraGeometry.mercatorScaleY);
        MathVector projectPoint = new MathVector();
        // The corners go near-left, far-left, far-right, near-right. This gives a convex
        // quadrilateral that the four single-plane clips in isTileInCorridor depend on.
        MathVector.add(projectPoint, topFrustum, crossFrustumEndPoint);
        polygonX[0] = projectPoint.x;
        polygonY[0] = projectPoint.y;
        MathVector.add(projectPoint, bottomFrustum, crossProjectedPointRelativeToCameraPosition);
        polygonX[1] = projectPoint.x;
        polygonY[1] = projectPoint.y;
        MathVector.subtract(projectPoint, bottomFrustum, crossProjectedPointRelativeToCameraPosition);
        polygonX[2] = projectPoint.x;
        polygonY[2] = projectPoint.y;
        MathVector.subtract(projectPoint, topFrustum, crossFrustumEndPoint);
        polygonX[3] = projectPoint.x;
        polygonY[3] = projectPoint.y;
        // Debug trick to get the frustum space to display the tested region.
        if (BuildConfig.DEBUG && Debug.isSourceEnabled(Debug.DEBUG_SOURCE_TEST)) {
            com.jalnetec.nb.internal.data.GeoPoint polygon[] = new com.jalnetec.nb.internal.data.GeoPoint[polygonX.length];
            double[] polygonLat = { 0 };
            double[] polygonLon = { 0 };
            for (int i = 0; i < polygonX.length; i++) {
                Spatial.mercatorReverse(polygonX[i], polygonY[i], polygonLat, polygonLon);
                polygon[i] = new com.jalnetec.nb.internal.data.GeoPoint(polygonLat[0], polygonLon[0]);
            }
            navState.setFrustum(polygon);
        }
    }

    /**
     *****************************************************************************************
     * Collect all map tiles around current location that are inside of corridor
     * @param region the ECM region that will be processed
     * @return the tiles around the current location, or null if there are none or some of them are missing
     *****************************************************************************************
     **/

    private Box[] collectTilesAround(RouteContentSegment region) {
        CityParameters cityParams = getCityParameters(region.getDatasetId(), region.getVersion(), this.dataManager);
        if (cityParams == null) {
            DebugLog.logNavigationInfo("[ECP] FIND TILES: There is no information about city: " + region.getDatasetId());
            return null;
        }
        NavigationStateImpl state = (NavigationStateImpl) route.getNavigationState();
        double latitude = state.getLatitude();
        double longitude = state.getLongitude();
        if (!cityParams.containsPoint(latitude, longitude)) {
            DebugLog.logNavigationInfo("[ECP] FIND TILES: We are not in the City bounding box");
            return null;
        }
        int[] currentTileLon = new int[1];
        int[] currentTileLat = new int[1];
        locateTileIndex(latitude, longitude, currentTileLon, currentTileLat, 0, cityParams);
        if (BuildConfig.DEBUG) {
            DebugLog.logNavigationInfo("[ECP] FIND TILES: We are in tile: " + cityParams.tileBoxes[cityParams.tileIndex(currentTileLon[0], currentTileLat[0])].getName());
        }
        Vector result = new Vector();
        // TILE_RADIUS limits the search to at most 7x7 tiles around the current tile. The upper
        // bounds are exclusive and clamped to the tile counts.
        int lon1 = Math.max(0, currentTileLon[0] - TILE_RADIUS);
        int lon2 = Math.min(cityParams.lonTileCount, currentTileLon[0] + TILE_RADIUS + 1);
        int lat1 = Math.max(0, currentTileLat[0] - TILE_RADIUS);
        int lat2 = Math.min(cityParams.latTileCount, currentTileLat[0] + TILE_RADIUS + 1);
        for (int i = lon1; i < lon2; i++) {
            for (int k = lat1; k < lat2; k++) {
                Box tile = cityParams.tileBoxes[cityParams.tileIndex(i, k)];
                if (isTileInCorridor(tile, cityParams)) {
                    DataItemIdentifier dataItemId = DataItemIdentifier.createWithDataitem((byte) 0, cityParams.datasetId, tile.getName());
                    // A missing corridor tile rejects the whole frame with null, so a partly
                    // loaded city model is never shown. The method also returns null when no tile
                    // meets the corridor.
                    if (!this.dataManager.isUpdateNeeded(dataItemId)) {
                        DebugLog.logNavigationWarning("[ECP] FIND TILES: We don't have all needed tiles: " + tile.getName());
                        return null;
                    } else
                        result.addElement(tile);
                }
            }
        }
        if (result.size() == 0) {
            return null;
        } else {
            Box[] tiles = new Box[result.size()];
            result.copyInto(tiles);
            if (DebugLog.enabled) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < tiles.length; i++) {
                    sb.append(tiles[i].getName()).append(" | ");
                }
                DebugLog.logNavigationInfo("[ECP] FIND TILES: Tiles around the current location: " + sb.toString());
            }
            return tiles;
        }
    }

    /**
     *****************************************************************************************
     * Return UPPER edge of the tile
     * @param tile the tile boxes
     * @param cityParams collection of the city parameters
     *****************************************************************************************
     **/

    private static final double northEdgeY(Box tile, CityParameters cityParams) {
        Spatial.mercatorForward(tile.getPoint2().getLatitude(), 0, mercatorX, mercatorY);
        return mercatorY[0];
    }

    /**
     *****************************************************************************************
     * Process regions for enhanced content. Select the content region that should be displayed on top of the map for the current location and
     * build its MapFrameData.
     *****************************************************************************************
     **/

    private void processContentRegions() {
        DebugLog.logNavigationInfo("[ECP] Start processing enhanced content regions");
        if (DebugLog.enabled) {
            double s1 = getCameraStartPoint((byte) 1);
            double e1 = getCameraEndPoint2((byte) 1);
            DebugLog.logNavigationInfo("[ECP] ECM Camera (" + s1 + ", " + e1 + ")");
            s1 = getCameraStartPoint((byte) 0);
            e1 = getCameraEndPoint2((byte) 0);
            DebugLog.logNavigationInfo("[ECP] MJO Camera (" + s1 + ", " + e1 + ")");
        }
        MapState mapState = route.getMapState();
        RouteContentSegment currContentRegion = mapState.getCurrentContentRegion();
        //ECM city state notification, marks ECM city presence
        cityModelNotReady = false;
        boolean result;
        //process the current region while it is active
        if (currContentRegion != null && isRegionActive(currContentRegion)) {
            //ECM city state notification, marks ECM city presence
            updateCityModelState(currContentRegion);
            long currentTimeString = System.currentTimeMillis();
            // A failed attempt records the region timestamp as the start of a wait. Further
            // attempts are skipped until getShowECMWaitTime milliseconds have passed. A zero value
            // means no wait is pending.
            if (ecmWaitStartMillis == 0 || currentTimeString - ecmWaitStartMillis > this.mapProperty.getShowECMWaitTime()) {
                ecmWaitStartMillis = 0;
                result = processRegion(currContentRegion);
                if (!result) {
                    ecmWaitStartMillis = currContentRegion.getTimestamp();
                }
            } else {
                if (DebugLog.enabled) {
                    DebugLog.logNavigationInfo("[ECP] Region can't be show due to timeout ("
                            + (this.mapProperty.getShowECMWaitTime() - (currentTimeString - ecmWaitStartMillis)) + " msecs remains): "
                            + currContentRegion.toString());
                }
                result = false;
            }
        } else {
            if (currContentRegion != null) {
                //the current region is no longer active
                if (BuildConfig.QA_LOGGING) {
                    NBQALogger.logEnhancedContentState(currContentRegion.getId(), currContentRegion.getModelType(),
                            (byte) 2 /* content leave */, navState.getCurrRoutePos().getProjLat(), navState.getCurrRoutePos().getProjLon());
                }
                mapState.setCurrentContentRegion(null);
                //unload and clear maps
                clearMapFreameDataAndResources();
            }
            // check new Regions
            ecmWaitStartMillis = 0;
            result = false;
            Vector regions = route.getRouteInfo().getExtendedContentRegions();
            int regionCount = regions.size();
            for (int i = 0; i < regionCount; i++) {
                RouteContentSegment newRegion = (RouteContentSegment) regions.elementAt(i);
                if (isRegionActive(newRegion)) {
                    //ECM city state notification, marks ECM city presence
                    updateCityModelState(newRegion);
                    if (DebugLog.enabled) {
                        DebugLog.logNavigationInfo("[ECP] Entering content region: " + newRegion.toString());
                    }
                    if (BuildConfig.QA_LOGGING) {
                        NBQALogger.logEnhancedContentState(newRegion.getId(), newRegion.getModelType(), (byte) 1 /* content enter */,
                                navState.getCurrRoutePos().getProjLat(), navState.getCurrRoutePos().getProjLon());
                    }
                    route.getMapState().setCurrentContentRegion(newRegion);
                    result = processRegion(newRegion);
                    // Only the first active region in route order is taken on a pass.
                    break;
                } else {
                    if (DebugLog.enabled) {
                        DebugLog.logNavigationInfo("[ECP] Content region is out of range: " + newRegion.toString());
                    }
                }
            }
        }
        if (navState.isOnRoute()) {
            //ECM city state notification, marks ECM city presence
            navState.setWithinECMShowRegion(cityModelNotReady);
        }
        if (DebugLog.enabled) {
            DebugLog.logNavigationInfo("[ECP] isWithinECMShowRegion: " + navState.isWithinECMShowRegion() + " OnRoute:" + route.getNavigationState().isOnRoute());
        }
        // Any pass that shows no frame drops the previous frame data, so stale junction or city
        // images are not left on screen.
        if (!result) {
            clearMapFreameDataAndResources();
            DebugLog.logNavigationInfo("[ECP] Can't show any enhanced content region");
        }
        if (DebugLog.enabled) {
            DebugLog.logNavigationInfo("[ECP] In content region: " + mapState.getCurrentContentRegion());
        }
    }

    /**
     *****************************************************************************************
     * Checks whether the point is inside the camera polygon
     * @param latitude latitude of checked point
     * @param longitude longitude of checked point
     * @return true - if point is inside of corridor false - otherwise
     *****************************************************************************************
     **/

    private boolean isPointInCorridor(double latitude, double longitude) {
        Spatial.mercatorForward(latitude, longitude, mercatorX, mercatorY);
        pointCount = 4;
        System.arraycopy(polygonX, 0, clipX, 0, pointCount);
        System.arraycopy(polygonY, 0, clipY, 0, pointCount);
        // The test is run twice, once against the half-plane on each side of the point's x. The
        // polygon remains on both sides only if the point's x lies within its span, and the same
        // holds for y.
        if (!clipAgainstPlane(9, mercatorX[0])) { //out by LEFT
            return false;
        }
        pointCount = outputCount;
        System.arraycopy(outX, 0, clipX, 0, pointCount);
        System.arraycopy(outY, 0, clipY, 0, pointCount);
        if (!clipAgainstPlane(10, mercatorY[0])) { //out by BOTTOM
            return false;
        }
        if (!clipAgainstPlane(18, mercatorY[0])) { //out by TOP
            return false;
        }
        pointCount = 4;
        System.arraycopy(polygonX, 0, clipX, 0, pointCount);
        System.arraycopy(polygonY, 0, clipY, 0, pointCount);
        if (!clipAgainstPlane(17, mercatorX[0])) { //out by RIGHT
            return false;
        }
        pointCount = outputCount;
        System.arraycopy(outX, 0, clipX, 0, pointCount);
        System.arraycopy(outY, 0, clipY, 0, pointCount);
        if (!clipAgainstPlane(10, mercatorY[0])) { //out by BOTTOM
            return false;
        }
        if (!clipAgainstPlane(18, mercatorY[0])) { //out by TOP
            return false;
        }
        return true;
    }

    /**
     *****************************************************************************************
     * Clear the map frame data of the navigation state.
     *****************************************************************************************
     **/

    private void clearMapFreameDataAndResources() {
        NavigationStateImpl stateImpl = (NavigationStateImpl) route.getNavigationState();
        DebugLog.logNavigationInfo("[ECP] Reseting " + stateImpl.getMapFrameData());
        stateImpl.setMapFrameData((MapFrameData) null);
        stateImpl.setEnhancedFrameAvailable(false);
    }

    /**
     *****************************************************************************************
     * We use these camera parameters in our PMZ calculations.
     * @param lat latitude
     * @param heading heading used to figure out camera position.
     *****************************************************************************************
     **/

    private void updateCameraParams(double lat, double heading) {
        this.cameraGeometry.cameraToAvatarMeters = this.cameraParams.getCameraToAvatarHorizontalMeters();
        this.cameraGeometry.cosLat = Math.cos(Math.toRadians(lat));
        // The constant equals 2/(pi) * 1e7, so dividing a length in meters by cosLat times this
        // value gives the Mercator units Spatial uses. At 60° latitude, 1000 m / (0.5 * 6.366e6) ≈
        // 3.14e-4.
        this.cameraGeometry.mercatorScaleY = this.cameraGeometry.cosLat * 6.3661977236758135E06;
        // sinLon and cosLon hold the sine and cosine of the heading, not of a longitude. Heading
        // is measured clockwise from north, so the sine gives the east (x) part and the cosine
        // gives the north (y) part.
        this.cameraGeometry.sinLon = Math.sin(Math.toRadians(heading));
        this.cameraGeometry.cosLon = Math.cos(Math.toRadians(heading));
        this.cameraGeometry.camOffsetX = this.cameraGeometry.sinLon * this.cameraGeometry.cameraToAvatarMeters;
        this.cameraGeometry.camOffsetY = this.cameraGeometry.cosLon * this.cameraGeometry.cameraToAvatarMeters;
        this.cameraGeometry.frustumEndX = this.cameraGeometry.sinLon * this.cameraParams.getCameraToFrustumEndHorizontalDistance();
        this.cameraGeometry.frustumEndY = this.cameraGeometry.cosLon * this.cameraParams.getCameraToFrustumEndHorizontalDistance();
        this.cameraGeometry.frustumStartX = this.cameraGeometry.sinLon * this.cameraParams.getCameraToFrustumStartHorizontalMeters();
        this.cameraGeometry.frustumStartY = this.cameraGeometry.cosLon * this.cameraParams.getCameraToFrustumStartHorizontalMeters();
        this.cameraGeometry.horizonLength = this.cameraParams.getCameraToHorizonDistance() * this.cameraParams.getTanhhfov();
        this.cameraGeometry.frustumStartLength = this.cameraParams.getCameraToFrustumStartMeters() * this.cameraParams.getTanhhfov();
    }

    /**
     *****************************************************************************************
     * Update the camera parameters and polygon for the current position
     *****************************************************************************************
     **/

    private final void updateCamera() {
        double curLat = navState.getAdjustedLatitude();
        double curLon = navState.getAdjustedLongitude();
        double heading = navState.getCurrRoutePos().getSegmentHeading();
        // -999 means the segment heading is not available
        if (heading == -999.0) {
            heading = navState.getCurrentFix().getHeading();
        }
        updateCameraParams(curLat, heading);
        // updateCameraParams must run first because addPoint reads every cameraGeometry field it
        // sets.
        addPoint(curLat, curLon);
    }

    /**
     *****************************************************************************************
     * Prefetch the data of the extended content regions within the prefetch window
     *****************************************************************************************
     **/
    private void prefetchExtendedContent() {
        DebugLog.logNavigationInfo("[ECP] Start Enhanced Content prefetching");
        Vector mjoReg = new Vector();
        Vector ecmReg = new Vector();
        double currentDistance = navState.getDistanceFromStartofTrip();
        RouteConfiguration routeConf = route.getRouteParameters().getRouteConfiguration();
        RouteInformation routeInformation = route.getRouteInfo();
        Vector regions = routeInformation.getExtendedContentRegions();
        int count = regions.size();
        for (int i = 0; i < count; i++) {
            RouteContentSegment segment = (RouteContentSegment) regions.elementAt(i);
            if (currentDistance > segment.getRangeEnd()) {
                DebugLog.logNavigationInfo("[ECP] the region is finished. No need to prefetch tiles for it" + segment);
                continue;
            }
            if (isWithinPrefetchWindow(segment.getStartDistance()) == false) {
                DebugLog.logNavigationInfo("[ECP] The region is too far: " + segment);
                continue;
            }
            if (segment.isEnabled()) { //don't request the tiles again when all of them are prefetched
                DebugLog.logNavigationInfo("[ECP] All tiles were prefetched for the region: " + segment);
                continue;
            }
            int startManeuverIndex = segment.getStartManeuverIndex();
            int endManeuverIndex = segment.getEndManeuverIndex();
            // Maneuver indices out of range would make getManeuver fail during the walk in
            // prefetchEcmRegions, so such regions are skipped.
            if (startManeuverIndex < 0 || endManeuverIndex >= routeInformation.getManeuverCount()) {
                DebugLog.logNavigationWarning("[ECP] Invalid content region found, ignoring prefetch for this. Maneuver count:" + routeInformation.getManeuverCount()
                        + "region: " + segment);
                continue;
            }
            byte modelType = segment.getModelType();
            if (modelType == 1) {
                //only if segment is ECM
                if (!routeConf.isEnabled(RouteConfiguration.ENHANCED_CONTENT_MODEL)) {
                    DebugLog.logNavigationInfo("[ECP] City models are disabled. Ignoring the prefetch for this " + segment);
                    continue;
                }
                String datasetId = segment.getDatasetId();
                if (!this.dataManager.isCityAvailable(datasetId)) {
                    DebugLog.logNavigationInfo("[ECP] the city for this content region is not selected. Ignoring the prefetch for this " + segment);
                    continue;
                }
                ecmReg.addElement(segment);
            } else if (modelType == 0) {
                //only if segment is MJO
                if (!routeConf.isEnabled(RouteConfiguration.MOTORWAY_JUNCTION_OBJECTS)) {
                    DebugLog.logNavigationInfo("[ECP] Motoway Junction Objects are disabled. Ignoring the prefetch for this " + segment);
                    continue;
                }
                mjoReg.addElement(segment);
            }
        }
        //prefetch MJO tiles (small)
        prefetchMjoRegions(mjoReg);
        //prefetch ECM tiles (big) last
        prefetchEcmRegions(ecmReg);
    }

    /**
     *****************************************************************************************
     * Request the speed limit signs of the route once
     *****************************************************************************************
     **/
    private void prefetchSpeedLimits() {
        RouteConfiguration routeConf = route.getRouteParameters().getRouteConfiguration();
        if (routeConf.isEnabled(RouteConfiguration.SPEED_LIMITS) && !speedLimitsPrefetched) {
            // The flag is set before requesting, so a route's signs are queued only once until
            // clear() resets the flag.
            speedLimitsPrefetched = true;
            NavRouteInfo routeInformation = (NavRouteInfo) route.getRouteInfo();
            Vector veloSign = routeInformation.getSpeedLimitRegions();
            if (veloSign != null && veloSign.size() != 0) {
                Enumeration enu = veloSign.elements();
                while (enu.hasMoreElements()) {
                    SpeedLimitZone veloZone = (SpeedLimitZone) enu.nextElement();
                    DataItemIdentifier itemId = DataItemIdentifier.createWithDataitem((byte) 5, veloZone.getDatasetId(), veloZone.getSignId());
                    requestData(itemId, veloZone.getVersion());
                    itemId = DataItemIdentifier.createWithDataitem((byte) 5, veloZone.getDatasetId(), veloZone.getSignIdHighlighted());
                    requestData(itemId, veloZone.getVersionHighlighted());
                }
            }
        }
    }

    /**
     *****************************************************************************************
     * Prefetch overhead sign images for the maneuvers within the prefetch window
     *****************************************************************************************
     **/
    private void prefetchOverheadSigns() {
        RouteConfiguration routeConf = route.getRouteParameters().getRouteConfiguration();
        if (routeConf.isEnabled(RouteConfiguration.OVERHEAD_SIGNS) && navState.isWithinECM()) {
            String path = this.dataManager.getVersion();
            int fromIndex = Math.max(0, navState.getLanePosition());
            DebugLog.logNavigationInfo("[ECP] Start prefetching SAR images: " + fromIndex);
            RouteInformation info = route.getRouteInfo();
            for (int i = fromIndex; i < info.getManeuverCount(); i++) {
                NavManeuver step = info.getManeuver(i);
                // Maneuvers are in route order, so the first one outside the window ends the scan.
                if (isWithinPrefetchWindow(step.getDistanceFromStartOfTrip()) == false) {
                    DebugLog.logNavigationInfo("[ECP] Maneuver " + i + " is out of prefetch window. Stop SAR prefetching");
                    break;
                }
                NavOverheadSignInformation signInfo = step.getOverheadSignInformation();
                if (signInfo == null) {
                    continue;
                }
                String sign = signInfo.getOverheadSignName();
                if (!StringUtil.stringEmpty(sign)) {
                    DataItemIdentifier itemId = DataItemIdentifier.createWithDataitem((byte) 4, path, sign);
                    requestData(itemId, signInfo.getOverheadSignVersion());
                }
                //portrait variant
                sign = signInfo.getOverheadSignNamePortrait();
                if (!StringUtil.stringEmpty(sign)) {
                    DataItemIdentifier itemId = DataItemIdentifier.createWithDataitem((byte) 4, path, sign);
                    requestData(itemId, signInfo.getOverheadSignVersion());
                }
            }
            DebugLog.logNavigationInfo("[ECP] All SARs for route window are prefetched");
        }
    }

    /**
     *****************************************************************************************
     * Calculate the prefetch window parameters in Mercator units.
     *****************************************************************************************
     **/

    private void updatePrefetchWindows() {
        normalizedExtLength = this.mapProperty.getSegPrefetcExtLength() / this.cameraGeometry.mercatorScaleY;
        normalizedWindowWidth = this.mapProperty.getSegPrefetchWindowWidth() / this.cameraGeometry.mercatorScaleY;
    }

    /**
     *****************************************************************************************
     * Release any resources bound to the processor.
     *****************************************************************************************
     **/

    @Override
    public void reset() {
        super.reset();
        // After reset, prepare would fail on the nulled mapProperty and requestedData, so the
        // instance needs to be set up again before use.
        this.mapProperty = null;
        this.requestedData = null;
    }

    /************************************************************************************************************************
     * Process enhanced content regions of the route and prefetch the data they need.
     * @param route current route
     * @param context context of map navigation
     *************************************************************************************************************************/

    @Override
    public void prepare(NavTrip route, NavigationContext context) {
        DebugLog.logNavigationInfo("[ECP] PROCESS: Processing enhanced content regions");
        this.route = route;
        this.dataManager = context.getDataManager();
        if (this.dataManager == null) {
            clearMapFreameDataAndResources();
            DebugLog.logNavigationWarning("[ECP] PROCESS: Data Manager was not set");
            return;
        }
        navState = (NavigationStateImpl) route.getNavigationState();
        prefetchSpeedLimits();
        prefetchOverheadSigns();
        Vector regions = route.getRouteInfo().getExtendedContentRegions();
        if (regions == null || regions.size() == 0) {
            DebugLog.logNavigationWarning("[ECP] PROCESS: This route doesn't contain enhanced content regions");
        } else {
            boolean lanscapeMode = this.preferences.isLandscapeMode();
            this.mapProperty.process(lanscapeMode);
            // Camera parameters must be set before updateCamera reads them through cameraParams.
            setCameraParameters(this.mapProperty.getCurrentCameraParameters());
            updateCamera();
            // Regions are processed before prefetching, so showing content does not depend on this
            // pass's requests.
            processContentRegions();
            prefetchExtendedContent();
        }
        // This runs on every path except a missing data manager, so the next pass can request
        // items again.
        this.requestedData.removeAllElements();
        DebugLog.logNavigationInfo("[ECP] PROCESS: Finish enhanced content regions processing");
    }

    /**
     *****************************************************************************************
     * Allow the speed limit signs to be requested again.
     *****************************************************************************************
     **/

    public void clear() {
        speedLimitsPrefetched = false;
    }

    /**
     *****************************************************************************************
     * Convenient class to hold the camera parameters.
     *****************************************************************************************
     **/

    private static class CameraParams {

        /* horizontal distance from the camera to the avatar */
        double cameraToAvatarMeters;
        /* sine and cosine of the heading */
        double sinLon;
        double cosLon;
        /* cosine of the latitude */
        double cosLat;
        /* meters per Mercator unit at the current latitude */
        double mercatorScaleY;
        /* camera offset from the avatar */
        double camOffsetX;
        double camOffsetY;
        /* where the frustum starts */
        double frustumStartX;
        double frustumStartY;
        /* where the frustum ends */
        double frustumEndX;
        double frustumEndY;
        /* half-width of the frustum at its start */
        double frustumStartLength;
        /* half-width of the frustum at the horizon */
        double horizonLength;
    }

    /**
     *****************************************************************************************
     * City model related parameters
     *****************************************************************************************
     **/

    private class CityParameters {
        /**
         * WGS84 bounding box of the city
         */
        public double[] latRange = new double[2];
        public double[] lonRange = new double[2];
        public String datasetId;
        private Box[] tileBoxes;
        public int lonTileCount;
        public int latTileCount;
        /** Edge coordinates, E0, E1, E2, E3: lonEdges = {E0, E1, E2, E3} */
        public double[] lonEdges;
        public double[] latEdges;
        public String version;

        /******************************************************************************************
         * Constructor
         * @param datasetId the identifier of the certain city dataset
         *******************************************************************************************/
        public CityParameters(String datasetId, String version, OfflineDataManager dataManager) {
            DebugLog.logNavigationInfo("[ECP] Start setting up " + datasetId);
            this.datasetId = datasetId;
            this.version = version;
            // Get the dataset bounding box
            Box cityBox = dataManager.getBox(datasetId);
            if (cityBox == null) {
                DebugLog.logNavigationInfo("[ECP] City bounding box is not specified for " + datasetId + " dataset-id");
                throw new IllegalArgumentException("City bounding box is not specified for " + datasetId + " dataset-id");
            }
            latRange[1] = cityBox.getMaximumLatitude();
            latRange[0] = cityBox.getMinimumLatitude();
            lonRange[1] = cityBox.getMaximumLongitude();
            lonRange[0] = cityBox.getMinimumLongitude();
            this.tileBoxes = dataManager.getBoxes(datasetId);
            if (this.tileBoxes == null || this.tileBoxes.length == 0) {
                DebugLog.logNavigationInfo("[ECP] Tile Bounding Boxs are not specified for " + datasetId + " dataset-id");
                throw new IllegalArgumentException("The dataset " + datasetId + " doesn't have tile boxes");
            }
            // Throwing IllegalArgumentException here is what getCityParameters catches to turn a
            // bad dataset into a null result.
            String tileId = this.tileBoxes[this.tileBoxes.length - 1].getName();
            if (StringUtil.stringEmpty(tileId)) {
                DebugLog.logNavigationInfo("[ECP] The tile names has wrong format for the " + datasetId);
                throw new IllegalArgumentException("The tile names has wrong format for the " + datasetId);
            }
            // The last tile is named like '5_21': the zero-based lon and lat indices of the last tile
            int separator = tileId.indexOf("_");
            // The last tile name carries the highest zero-based indices, so the counts are those
            // indices plus one; "5_21" gives 6 lon tiles and 22 lat tiles. A name without "_"
            // makes indexOf return -1 and substring throws StringIndexOutOfBoundsException, which
            // getCityParameters does not catch.
            this.lonTileCount = Integer.valueOf(tileId.substring(0, separator)).intValue() + 1;
            this.latTileCount = Integer.valueOf(tileId.substring(separator + 1)).intValue() + 1;
            DebugLog.logNavigationInfo("[ECP] ECM tile matrix: (" + this.latTileCount + "x" + this.lonTileCount + ")");
            // There is one more edge than tiles per axis: lonEdges[i] is the west edge of column i
            // and lonEdges[lonTileCount] is the east edge of the last column.
            this.lonEdges = new double[this.lonTileCount + 1];
            this.latEdges = new double[this.latTileCount + 1];
            for (int x = 0; x < this.lonTileCount; x++) {
                // tileIndex reads latTileCount, which has to be set before this loop runs.
                this.lonEdges[x] = this.tileBoxes[tileIndex(x, 0)].getPoint1().getLongitude();
            }
            // The closing east edge is taken from the last column of row 0; the closing north edge
            // below is taken from the last row of column 0.
            this.lonEdges[this.lonTileCount] = this.tileBoxes[tileIndex(this.lonTileCount - 1, 0)].getPoint2().getLongitude();
            for (int y = 0; y < this.latTileCount; y++) {
                // This reads tileBoxes[y], which equals tileIndex(0, y) under the lat-major
                // layout, so these are the south edges of column 0.
                this.latEdges[y] = this.tileBoxes[y].getPoint1().getLatitude();
            }
            this.latEdges[this.latTileCount] = this.tileBoxes[tileIndex(0, this.latTileCount - 1)].getPoint2().getLatitude();
            this.datasetId = datasetId;
            this.version = version;
            DebugLog.logNavigationInfo("[ECP] Setting up " + datasetId + " complete successfully! ");
        }

        /******************************************************************************************
         * Get tile ID for the given indexes
         * @param xIndex  tile`s x-index
         * @param yIndex  tile`s y-index
         * @return tile`s ID
         *******************************************************************************************/
        public int tileIndex(int xIndex, int yIndex) {
            // Tiles are laid out lat-major within each lon column: index = latTileCount * lon +
            // lat. With 22 lat tiles, tile (5, 21) is index 5*22+21 = 131. Every lookup into
            // tileBoxes depends on this ordering.
            return this.latTileCount * xIndex + yIndex;
        }

        /******************************************************************************************
         * Returns information does whether the certain city contains the given point
         * @param lat  latitude coordinates
         * @param lon  longitude coordinates
         * @return <TRUE>  when the city contains the given point
         *******************************************************************************************/
        public boolean containsPoint(double lat, double lon) {
            if (lat < this.latRange[0] || lat > this.latRange[1]) {
                return false;
            }
            if (lon < this.lonRange[0] || lon > this.lonRange[1]) {
                return false;
            }
            return true;
        }
    }
}
