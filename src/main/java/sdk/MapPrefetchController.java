package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.QuadrangleBoundingBox;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.navigation.CameraProjectionParameters;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteConfiguration;
import com.jalnetec.nb.navigation.UnifiedMapProperty;
import com.jalnetec.nb.navigation.visibility.CameraProjectionHelper;
import com.jalnetec.nb.navigation.visibility.CameraProjectionHelperFactory;
import com.jalnetec.nb.navigation.visibility.CameraProjectionHelperPropertyImpl;
import com.jalnetec.util.MathVector;
import com.jalnetec.util.Spatial;

import java.util.Vector;

/**
 * Contains logic for controlling tile prefetch. It computes the areas to prefetch and makes requests to the map data manager as
 * necessary.
 */
public class MapPrefetchController extends ViewProjector {

    /**
     * Marker for distanceTraveled meaning the route was walked to its end and the sliding window
     * should not run again.
     */
    private static final double NO_DISTANCE = -1.0;

    /**
     * Used to index into preferences tables
     * 
     * @see Preferences#getCameraProjectionParameters(byte)
     */
    private static final int CAMERA_TYPE_NAV = 2;

    /**
     * A position this many maneuvers behind the last fetched end skips the turn prefetch.
     */
    private static final int LOOKBACK_MANEUVERS = 15;
    /**
     * Number of maneuvers fetched ahead in each turn prefetch pass.
     */
    private static final int LOOKAHEAD_MANEUVERS = 20;

    private static final int NONE_INDEX = -1;
    /**
     * Marker for lastManeuverIndex meaning turn prefetch has reached the last maneuver and does
     * nothing more.
     */
    private static final int FETCH_DONE_INDEX = -100;

    /** Length of fetch window */
    private static final double[] WINDOW_LENGTHS = { 1200, 3000, 6000 };

    /** Distance back from end of fetch window to initiate another prefetch */
    private static final double[] WINDOW_TRIGGERS = { 300, 800, 1400 };

    /** Instance members */

    // Enabled flag, see setEnabled
    private boolean enabled;

    /**
     * Cosine of the destination latitude, used to turn meters into degrees.
     */
    private double cosLatitude;

    /**
     * Scale factors at the current latitude
     */
    private double metersPerDegree;

    /**
     * Segment extension length from unifiedMapProperty, in degrees.
     */
    private double extensionDegrees;

    /**
     * Half width of each segment box, in degrees. It is applied on both sides of the segment.
     */
    private double windowWidthDegrees;

    /**
     * Heading used for turn tile fetching.
     */
    private double heading;

    /**
     * Decides which extended content regions count, by city selection or update need.
     */
    private OfflineDataManager contentChecker;

    /** Holds collections of quadrangles representing prefetch areas */
    private Vector prefetchBoxes = new Vector();

    /**
     * For sliding window prefetches, start look ahead point, or -999.0 if a new prefetch is needed.
     */
    private double anchorLatitude = -999.0;
    /**
     * Both anchor values at -999.0 mean no anchor is set.
     */
    private double anchorLongitude = -999.0;

    /** How far along in the trip to look ahead in meters */
    private double distanceTraveled = 0.0;

    /** How many sliding windows have we created */
    private int windowIndex = -1;

    /**
     * Tells addSegmentBox whether the next box should request 3D data. It is set by
     * clipToExtendedContent.
     */
    private boolean insideExtnededContent = false;

    /** Extended content regions that are selected or need no update */
    private Vector extendedContentRegions = new Vector();

    /**
     * Camera projection helper used to compute the visible area around a maneuver.
     */
    private CameraProjectionHelper cameraHelper = CameraProjectionHelperFactory.getCameraProjectionHelper();

    /** State for camera property */
    private CameraProjectionHelperPropertyImpl cameraProperty = new CameraProjectionHelperPropertyImpl();

    /**
     * Keep track of work we've already done in turn prefetching
     */
    private int lastManeuverIndex = NONE_INDEX;

    private NavigationContext session;

    private UnifiedMapProperty unifiedMapProperty;

    /** Pointer to user preferences. */
    private Preferences preferences;

    /** Camera parameters used to compute turn prefetch areas */
    private CameraProjectionParameters cameraParameters;

    public MapPrefetchController(NavigationContext session) {
        this.session = session;
        this.unifiedMapProperty = new UnifiedMapProperty(session.getNavPreferences());
        this.preferences = session.getNavPreferences();
        cameraParameters = preferences.getCameraProjectionParameters((byte) CAMERA_TYPE_NAV);
        if (cameraParameters == null) {
            cameraParameters = preferences.getDefaultCameraSetting((byte) CAMERA_TYPE_NAV);
        }
    }

    /**
     * Builds a square box in Mercator space around a point, using Spatial.merBoundingBox.
     */
    final private static QuadrangleBoundingBox createMercatorBox(double lat, double lon, double size) {
        double[] ret_lats = new double[4];
        double[] ret_lons = new double[4];
        com.jalnetec.util.Spatial.merBoundingBox(lat, lon, size, ret_lats, ret_lons);
        return new QuadrangleBoundingBox(ret_lats, ret_lons, 2);
    }

    /**
     * Adds the camera view box around one maneuver to prefetchBoxes. It skips NONE_INDEX, missing
     * maneuvers and maneuvers with incomplete polylines.
     */
    private void prefetchManeuverTiles(int idx) {

        if (idx == NONE_INDEX) {
            return;
        }
        final NavManeuver maneuver = super.route.getRouteInfo().getManeuver(idx);
        if (maneuver == null || !maneuver.isPolylineComplete())
            return;

        heading = distanceToManeuver(maneuver, preferences.getManeuverArrowPxBefore() * preferences.getVecmap_scale());

        // -999.0 is the failure value from distanceToManeuver, so no box is built.
        if (heading == -999.0) {
            return;
        }

        double lat, lon;

        // Turn tiles

        if (NavHelper.getCodeFromPrefix(maneuver.getCommand()) == 2) {
            // For maneuvers with command code 2 the view is centered on the route destination
            // instead of the maneuver point.
            lat = ((NavRouteInfo) super.route.getRouteInfo()).getDestination().getLocation().getLatitude();
            lon = ((NavRouteInfo) super.route.getRouteInfo()).getDestination().getLocation().getLongitude();
        } else {
            lat = maneuver.getPoint().latitude;
            lon = maneuver.getPoint().longitude;
        }

        if (BuildConfig.DEBUG) {
            Debug.log("Fetching tiles for turn: " + idx, Debug.DEBUG_SOURCE_VECTOR_TILES, Debug.DEBUG_LEVEL_INFORMATION);
        }

        cameraProperty.setHeading(heading);
        cameraProperty.setLat(lat);
        cameraProperty.setLon(lon);

        QuadrangleBoundingBox quad = cameraHelper.calcViewBoundingBox(cameraParameters, cameraProperty);
        prefetchBoxes.addElement(quad);

        if (BuildConfig.QA_LOGGING) {
            double[] lats = new double[4];
            double[] lons = new double[4];
            double[] llats = new double[4];
            double[] llons = new double[4];

            final double[] tmpLat = new double[1];
            final double[] tmpLon = new double[1];

            for (int i = 0; i < 4; i++) {
                quad.getPoint(i, tmpLat, tmpLon);
                lats[i] = tmpLat[0];
                lons[i] = tmpLon[0];
            }
            // Boxes are in Mercator coordinates and are turned back to lat/lon only for logging.
            Spatial.mercatorReverse(lats, lons, llats, llons, 4);
            NBQALogger.logPrefetchArea(0.0, 0.0, 0.0, 0.0, llats[0], llons[0], llats[1], llons[1], llats[2], llons[2], llats[3], llons[3]);
        }
    }

    private void updateScaleFactors(NavTrip trip) {
        // Scale uses the destination latitude for the whole route, so accuracy drops on long
        // north-south trips.
        cosLatitude = Math.cos(Math.toRadians(((NavRouteInfo) trip.getRouteInfo()).getDestination().getLocation().getLatitude()));
        metersPerDegree = cosLatitude * 6366197.7236758135;
        extensionDegrees = unifiedMapProperty.getSegPrefetcExtLength() / metersPerDegree;
        windowWidthDegrees = unifiedMapProperty.getSegPrefetchWindowWidth() / metersPerDegree;
    }

    /**
     * Adds an oriented box around the segment, extended past its end by extensionDegrees and
     * widened by windowWidthDegrees on each side. It returns false for a zero-length segment,
     * where normalizing would fail.
     */
    private final boolean addSegmentBox(double lat0, double lon0, double lat1, double lon1, boolean download3DData) {

        double[] mx0 = { 0.0 }, my0 = { 0.0 }, mx1 = { 0.0 }, my1 = { 0.0 };

        Spatial.mercatorForward(lat0, lon0, mx0, my0);
        Spatial.mercatorForward(lat1, lon1, mx1, my1);

        double dy = my0[0] - my1[0];
        double dx = mx1[0] - mx0[0];

        // If start equal endpoint
        if (dy == 0 && dx == 0)
            return false;

        MathVector v_seg = new MathVector(mx1[0] - mx0[0], my1[0] - my0[0], 0);
        MathVector p0 = new MathVector(mx0[0], my0[0], 0);
        MathVector p1 = new MathVector(mx1[0], my1[0], 0);
        MathVector c = new MathVector();
        MathVector v_ext = new MathVector();
        MathVector off_p = new MathVector();

        MathVector.normalize(v_ext, v_seg, extensionDegrees);
        MathVector.add(c, p1, v_ext);

        MathVector up = new MathVector(0, 0, 1);
        MathVector perp = new MathVector();
        // Crossing with the z axis gives the in-plane perpendicular used for the box width.
        MathVector.crossProduct(perp, v_seg, up);
        MathVector.normalize(perp, perp, windowWidthDegrees);

        // corners of the box around the extended segment

        double[] lats = new double[4];
        double[] lons = new double[4];

        MathVector.add(off_p, p0, perp);
        lats[0] = off_p.x;
        lons[0] = off_p.y;

        MathVector.add(off_p, c, perp);
        lats[1] = off_p.x;
        lons[1] = off_p.y;

        MathVector.subtract(off_p, c, perp);
        lats[2] = off_p.x;
        lons[2] = off_p.y;

        MathVector.subtract(off_p, p0, perp);
        lats[3] = off_p.x;
        lons[3] = off_p.y;

        QuadrangleBoundingBox quad = new QuadrangleBoundingBox(lats, lons, 1);

        // Tells the map data manager whether to download 3D data for this box.
        quad.getParameterMap().put("PARA_KEY_UMAP_3D_DOWNLOAD", new Boolean(download3DData));

        prefetchBoxes.addElement(quad);

        if (BuildConfig.QA_LOGGING_VERBOSE) {
            // outX and outY, the shared output buffers of the base class, hold the corners
            Spatial.mercatorReverse(lats, lons, outX, outY, 4);
            NBQALogger.logPrefetchArea(lat0, lon0, lat1, lon1, outX[0], outY[0], outX[1],
                    outY[1], outX[2], outY[2], outX[3], outY[3]);
        }

        return true;
    }

    /**
     * True when off route or recalculating. Both halt the sliding window and start the anchor
     * logic.
     */
    private boolean needsRebuild(NavigationStateImpl navState) {
        return (!navState.isOnRoute() || navState.isRecalcRoute());
    }

    /**
     * Clips the distance range against the extended content regions. Returns the length up to the region boundary, or 0.0 when no
     * clipping applies, and records whether the box gets 3D data.
     */
    private double clipToExtendedContent(double currDistance, double newDistance) {

        boolean enhancedContentEnabled = route.getRouteParameters().getRouteConfiguration()
                .isEnabled(RouteConfiguration.ENHANCED_CONTENT_MODEL);

        // With no regions, or with enhanced content off, the range is left uncut and is marked as
        // getting 3D data.
        if (extendedContentRegions.isEmpty() || !enhancedContentEnabled) {
            insideExtnededContent = true;
            return 0.0;
        }

        for (int i = 0; i < extendedContentRegions.size(); i++) {
            final RouteContentSegment content = (RouteContentSegment) extendedContentRegions.elementAt(i);

            final double beginOfDownloadedArea = content.getStartDistance();
            final double endOfDownloadedArea = content.getRangeEnd();

            // no overlap with this region

            if (newDistance <= beginOfDownloadedArea || currDistance >= endOfDownloadedArea) {
                continue; // no overlap, try next content region
            }

            // range lies completely inside the region

            if (currDistance >= beginOfDownloadedArea && newDistance <= endOfDownloadedArea) {
                insideExtnededContent = false;
                return 0.0;
            }

            // region starts inside the range - clip at its start

            if (newDistance > beginOfDownloadedArea && currDistance < beginOfDownloadedArea) {
                insideExtnededContent = true;
                return beginOfDownloadedArea - currDistance;
            }

            // range starts inside the region - clip at its end

            if (currDistance >= beginOfDownloadedArea && currDistance < endOfDownloadedArea) {
                insideExtnededContent = false;
                return endOfDownloadedArea - currDistance;
            }
        }
        insideExtnededContent = true;
        return 0.0;
    }

    private void clearBoxes() {
        prefetchBoxes.removeAllElements();
    }

    private QuadrangleBoundingBox[] collectBoxes() {
        QuadrangleBoundingBox[] queue = new QuadrangleBoundingBox[prefetchBoxes.size()];
        for (int i = 0; i < prefetchBoxes.size(); i++) {
            queue[i] = (QuadrangleBoundingBox) prefetchBoxes.elementAt(i);
        }
        return queue;
    }

    /**
     * Keeps only regions of model type 1 whose dataset is selected or needs no update.
     */
    private void loadExtendedRegions() {
        extendedContentRegions.removeAllElements();

        final Vector extended = route.getRouteInfo().getExtendedContentRegions();
        final int size = (extended == null ? 0 : extended.size());

        for (int i = 0; i < size; i++) {
            final RouteContentSegment region = (RouteContentSegment) extended.elementAt(i);

            if (region.getModelType() == 1) {
                if (contentChecker.isCitySelected(DataItemIdentifier.create((byte) 0, region.getDatasetId())) || !contentChecker.isUpdateNeeded(DataItemIdentifier.create((byte) 0, region.getDatasetId()))) {
                    extendedContentRegions.addElement(region);
                }
            }
        }
    }

    private void resetTripTracking() {
        distanceTraveled = 0.0;
        windowIndex = NONE_INDEX;
    }

    private void resetManeuverIndex() {
        lastManeuverIndex = NONE_INDEX;
    }

    /**
     * Drops references, so the controller cannot be used after this.
     */
    @Override
    public void reset() {
        super.reset();
        session = null;
        preferences = null;
        cameraHelper = null;
        cameraProperty = null;
        prefetchBoxes = null;
        unifiedMapProperty = null;
        cameraParameters = null;
    }

    /**
     * Runs the sliding window prefetch and, depending on the preferences, the turn prefetch.
     * 
     * @param trip
     *            reference to current navigation instance
     */
    @Override
    public void prepare(NavTrip trip, NavigationContext nContext) {
        this.preferences = nContext.getNavPreferences();
        this.route = trip;
        this.contentChecker = nContext.getDataManager();
        clearBoxes();
        NavigationStateImpl navstate = (NavigationStateImpl) trip.getNavigationState();

        boolean slidingWindowScheme = preferences.isSlidingVecMapMode();

        if (slidingWindowScheme) {

            // Do sliding window first

            prefetchSliding(trip, nContext);

            if (needsRebuild(navstate)) {

                double new_los_distance = 0.0;

                // The first off-route pass only sets the anchor and fetches around it. Later
                // passes recenter once the position has moved more than 100 m.
                if (anchorLatitude == -999.0 && anchorLongitude == -999.0) {
                    anchorLatitude = navstate.getAdjustedLatitude();
                    anchorLongitude = navstate.getAdjustedLongitude();

                    if (BuildConfig.QA_LOGGING) {
                        NBQALogger.logPrefetchWindow(navstate.getAdjustedLatitude(), navstate.getAdjustedLongitude(), -999, -999, -1, -1);
                    }

                    addPoint(navstate.getAdjustedLatitude(), navstate.getAdjustedLongitude());
                } else {
                    new_los_distance = Spatial.losDistance(anchorLatitude, anchorLongitude, navstate.getAdjustedLatitude(), navstate
                            .getAdjustedLongitude(), null);
                }

                // If the current point is more than 100 m away from the last anchor, recenter

                if (new_los_distance > 100) {

                    if (BuildConfig.QA_LOGGING) {
                        NBQALogger.logPrefetchWindow(navstate.getAdjustedLatitude(), navstate.getAdjustedLongitude(), -999, -999, -1, -1);
                    }
                    anchorLatitude = navstate.getAdjustedLatitude();
                    anchorLongitude = navstate.getAdjustedLongitude();
                    addPoint(navstate.getAdjustedLatitude(), navstate.getAdjustedLongitude());
                }

            } else {
                // Back on route, the anchor is cleared so the next off-route pass starts anew.
                anchorLatitude = -999.0;
                anchorLongitude = -999.0;
            }

        }

        // Turn prefetch runs in non-sliding mode, or in sliding mode when the preferences ask for it.

        if ((slidingWindowScheme && preferences.getTurnMapPrefetchSliding()) || !slidingWindowScheme) {
            prefetchTurns(trip, nContext);
        }
    }

    /**
     * Sets the enabled flag.
     */
    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    @Override
    public void onFrameStart() {
        resetTripTracking();
        resetManeuverIndex();
    }

    /**
     * Sliding window prefetch controls movement along the route from a tile standpoint
     */
    protected void prefetchSliding(NavTrip trip, NavigationContext nContext) {
        clearBoxes();
        double tripStartDist;
        NavigationStateImpl navstate = (NavigationStateImpl) trip.getNavigationState();

        // if off route or no longer traveling, stop sliding window algo

        if (needsRebuild(navstate) || distanceTraveled == NO_DISTANCE) {
            return;
        }

        tripStartDist = navstate.getDistanceFromStartofTrip();
        // negative distances are treated as the trip start
        if (tripStartDist < 0.0)
            tripStartDist = 0.0;

        // Only a window already laid out can hold off the next prefetch: the trip position has to
        // come within the trigger distance of the window's end. Example: the window ends at 3000 m
        // with trigger 800, so a new window starts at 2200 m. windowIndex is at least 0 whenever
        // distanceTraveled is above zero, so the index stays in range.
        if (distanceTraveled > 0.0 && tripStartDist < distanceTraveled - WINDOW_TRIGGERS[windowIndex]) {
            return;
        }

        // Load the extended content regions that the segment boxes are clipped against

        double clipExtent = 0.0;

        loadExtendedRegions();

        // Windows grow 1200, 3000, 6000 m and then stay at the last length, so windowIndex never
        // passes the end of the tables.
        if (windowIndex < WINDOW_LENGTHS.length - 1) {
            windowIndex++;
        }

        NavRouteInfo navRouteInfo = (NavRouteInfo) trip.getRouteInfo();

        // Compute scale factors

        updateScaleFactors(trip);

        // Walk the route polyline from the current position, adding a box per segment

        double[] lat0 = new double[] { 0.0 };
        double[] lon0 = new double[] { 0.0 };
        double[] lat1 = new double[] { 0.0 };
        double[] lon1 = new double[] { 0.0 };

        int i, j;
        boolean done = true;

        int maneuverIdx = navstate.getCurrRoutePos().getClosestManeuver();
        int segIdx = navstate.getCurrRoutePos().getClosestSegment();
        int numManeuvers = navRouteInfo.getManeuverCount();
        NavManeuver maneuver;
        int numSegs;
        double remain_los, desired_los;

        // Prefetch along desired distance of where to travel to.

        // First segment is partial, it starts at navstate

        distanceTraveled = tripStartDist;

        double prefetchToDis = tripStartDist + WINDOW_LENGTHS[windowIndex];

        maneuver_loop: for (i = maneuverIdx; i < numManeuvers; ++i) {

            if (distanceTraveled >= prefetchToDis) {
                done = false;
                break maneuver_loop;
            }

            maneuver = navRouteInfo.getManeuver(i);

            // if maneuver isn't complete, time to go, to avoid gaps

            if (maneuver.isPartial()) {
                break;
            }

            // if maneuver is the first, start segment is supplied by current route position

            if (i == maneuverIdx) {
                lat0[0] = navstate.getAdjustedLatitude();
                lon0[0] = navstate.getAdjustedLongitude();
                j = segIdx;
            } else {
                j = 0;
                // Later maneuvers start from their own first polyline point.
                maneuver.getDataPolyLine().get(j + 0, lat0, lon0, null, null);
            }

            numSegs = maneuver.getDataPolyLine().getNumSegments();

            while (j < numSegs - 1) {

                if (distanceTraveled >= prefetchToDis) {
                    done = false;
                    break maneuver_loop;
                }

                maneuver.getDataPolyLine().get(j + 1, lat1, lon1, null, null);

                remain_los = Spatial.losDistance(lat0[0], lon0[0], lat1[0], lon1[0], null);

                desired_los = prefetchToDis - distanceTraveled;

                boolean eseg = true;

                // A segment that runs past the window end is cut at the window end by linear
                // interpolation in degrees. j is not advanced, so the next call resumes on the
                // rest of the segment.
                if (remain_los > desired_los) {
                    eseg = false;
                    double d0 = lat1[0] - lat0[0];

                    double d1 = lon1[0] - lon0[0];

                    lat1[0] = lat0[0] + d0 * (desired_los / remain_los);
                    lon1[0] = lon0[0] + d1 * (desired_los / remain_los);
                    remain_los = desired_los;
                }

                // The clipped length replaces remain_los, so the box stops at the extended content
                // boundary. The next pass starts at that boundary with the updated
                // insideExtnededContent flag.
                clipExtent = clipToExtendedContent(distanceTraveled, distanceTraveled + remain_los);

                if (clipExtent != 0.0) {
                    double d0 = lat1[0] - lat0[0];
                    double d1 = lon1[0] - lon0[0];

                    eseg = false;

                    lat1[0] = lat0[0] + d0 * (clipExtent / remain_los);
                    lon1[0] = lon0[0] + d1 * (clipExtent / remain_los);
                    remain_los = clipExtent;
                }

                // move to the next segment only when the whole segment was covered

                if (eseg) {
                    j++;
                }

                distanceTraveled += remain_los;

                addSegmentBox(lat0[0], lon0[0], lat1[0], lon1[0], insideExtnededContent);

                lat0[0] = lat1[0];
                lon0[0] = lon1[0];
            }
        }

        // done stays true only when the route ran out, or hit a partial maneuver, before the
        // window was filled. NO_DISTANCE then stops all sliding prefetch until onFrameStart resets
        // tracking.
        if (done) {
            distanceTraveled = NO_DISTANCE;
        }

        if (BuildConfig.QA_LOGGING) {
            NBQALogger.logPrefetchWindow(navstate.getAdjustedLatitude(), navstate.getAdjustedLongitude(), lat0[0], lon0[0], tripStartDist,
                    distanceTraveled);
        }

        if (nContext.getUnifiedmapDataManager() == null)
            return;

        if (!prefetchBoxes.isEmpty()) {
            nContext.getUnifiedmapDataManager().prefetchActiveTiles(collectBoxes(), (byte) 2);
        }
    }

    /**
     * Turn prefetch scheme: prefetches the view areas around the upcoming maneuvers.
     */
    public void prefetchTurns(NavTrip trip, NavigationContext nContext) {
        clearBoxes();
        NavigationStateImpl navstate = (NavigationStateImpl) trip.getNavigationState();

        // Once every maneuver is fetched, no further turn prefetch is done until onFrameStart.
        if (lastManeuverIndex == FETCH_DONE_INDEX) {
            return;
        }

        this.route = trip;

        // Off route, turns are fetched only on the first pass. After that, only on-route passes
        // continue.
        if (lastManeuverIndex == NONE_INDEX || !needsRebuild(navstate)) {

            NavRouteInfo routeInfo = (NavRouteInfo) trip.getRouteInfo();

            int currentIdx = routeInfo.getManeuverCount();
            int start = 0;
            int end = 0;

            // Starting location behavior

            if (needsRebuild(navstate)) {
                // Off route, fetching restarts from the first maneuver.
                start = 0;
                end = LOOKAHEAD_MANEUVERS - 1;
            } else {
                start = trip.getNavigationState().getCurrRoutePos().getClosestManeuver();
                if (start <= lastManeuverIndex - LOOKBACK_MANEUVERS) {
                    return;
                }
                end = start + LOOKAHEAD_MANEUVERS - 1;
            }

            // If the lookahead reaches the last maneuver, this is the final pass.
            if (currentIdx - 1 <= end) {
                lastManeuverIndex = FETCH_DONE_INDEX;
            } else {
                lastManeuverIndex = end;
                currentIdx = end;
            }

            for (int i = start; i <= currentIdx; ++i) {

                NavManeuver maneuver = routeInfo.getManeuver(i);
                if (maneuver == null) {
                    break;
                }

                // Maneuvers that match isNcCommand are skipped, but an incomplete polyline ends
                // the pass.
                if (NavHelper.isNcCommand(maneuver.getCommand())) {
                    continue;
                } else if (!maneuver.isPolylineComplete()) {
                    break;
                }

                prefetchManeuverTiles(i);
            }

            if (BuildConfig.QA_LOGGING) {
                NBQALogger.logPrefetchWindow(navstate.getAdjustedLatitude(), navstate.getAdjustedLongitude(), -999, -999, trip
                        .getNavigationState().getCurrRoutePos().getClosestManeuver(), lastManeuverIndex);
            }

            if (nContext.getUnifiedmapDataManager() != null && !prefetchBoxes.isEmpty()) {
                nContext.getUnifiedmapDataManager().prefetchActiveTiles(collectBoxes(), (byte) 3);
            }
        }
    }

    /**
     * Prefetches a box around the given point.
     */
    public void addPoint(double lat, double lon) {
        // Clears any queued boxes, so only this point's box is sent.
        clearBoxes();
        prefetchBoxes.addElement(createMercatorBox(lat, lon, preferences.getIniPrefetchExtent()));
        if (session.getUnifiedmapDataManager() != null) {
            session.getUnifiedmapDataManager().prefetchActiveTiles(collectBoxes(), (byte) 1);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
