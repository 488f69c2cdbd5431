/*
 * Holds one snapshot of turn-by-turn navigation state behind the NavigationState interface: route
 * position, GPS fixes, remaining distances and times, maneuver, lane, sign, speed-limit and
 * display data. Nearly every member is a plain field, written by a setter and read by a getter,
 * with no checks and no copies. The constructor takes start-up values from the NavTrip
 * preferences. The NavTrip is also kept for getDistanceFromStartofTrip, the one derived value,
 * which walks the route's maneuvers using currManeuverNumber and currRoutePos. toString turns the
 * current values into a single log line. No method is synchronized, so a snapshot shared across
 * threads needs outside coordination.
 */
package sdk;

import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.IRoutePosition;
import com.jalnetec.nb.internal.data.GeoPoint;
import com.jalnetec.nb.navigation.AnnounceTimingData;
import com.jalnetec.nb.navigation.LaneInformation;
import com.jalnetec.nb.navigation.MapFrameData;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavOverheadSignInformation;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.nb.navigation.SpeedLimitsState;
import com.jalnetec.nb.navigation.StreetInfo;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.util.StringUtil;

public class NavigationStateImpl implements NavigationState {

    private double turnRemainDistance;
    private long turnRemainTime;
    private double tripRemainDistance;
    private long tripRemainTime;
    /**
     * Read back through getSegmentDistanceRaw, not through any segment getter on the interface.
     */
    private double segmentRemainDistance;
    /**
     * Read back through getStackDistanceRaw; this is a separate value from stackDistance, which
     * has its own getter and setter.
     */
    private double stackRemainDistance;
    private long trafficDelayTime;
    private double heading;
    private double bearing;
    private double speed;
    private double laneDistance;
    private double latitude;
    private double longitude;
    private int frameIndex;
    private boolean onRoute;
    private boolean speeding;
    private double routeRemainDistance;
    private double stackDistanceInitial;
    private boolean recalcPending;
    private boolean laneFlag;
    private boolean reservedFlag;
    private boolean firstFixDone;
    private FormattedTextBlock arrivalText;
    private FormattedTextBlock arrivalTextBlock;
    /**
     * Package-private, so other classes in sdk can read or write it directly, bypassing
     * setAnnounceTiming.
     */
    AnnounceTimingData announceTiming;
    /**
     * Also written by setWithinECMFromState, which copies this one flag from another state object;
     * withinECM is a separate flag.
     */
    private boolean withinECMShowRegion;
    private SpeedLimitsState speedLimitsState;
    private boolean speedLimitAvailable;
    private GeoPoint[] frustum;
    private boolean laneInfoAvailable;
    private LaneInformation laneInformation;
    private FormattedTextBlock stackText;
    private int overheadSignCount;
    private String turnImageId;
    /**
     * Returned by getStackImageIdText; getStackImageId returns the separate stackImageId field.
     */
    private String stackImageIdValue;
    private String stackImageId;
    private String turnImageTTF;
    private String stackTurnImageTTF;
    private StreetInfo streetInfo;
    private String turnCode;
    private short statusShort;
    private short secondaryStatus;
    private short tertiaryStatus;
    private boolean withinECM;
    private boolean turnPending;
    private boolean stackPending;
    private NavManeuver currentManeuver;
    private MapFrameData mapFrameData;
    private NavOverheadSignInformation overheadSignInfo;
    private boolean overheadSignAvailable;
    private boolean enhancedFrameAvailable;
    private int currManeuverNumber;
    private boolean delayFlag;
    private GPSPosition initialFix;
    private long timeStamp;
    private long speedTime;
    private int segmentIndex;
    private int segmentCount;
    private double adjustedSpeed;
    private int lanePosition;
    private int currSegment;
    private short status;
    private boolean recalcRoute;
    private String currentStreet;
    private String currentStreetName;
    private int frameCount;
    /**
     * Returned by getStackDistance, the interface value; stackDistanceInitial and
     * stackRemainDistance are kept apart from it.
     */
    private double stackDistance;
    /**
     * Starts as an empty GPSPositionData so toString can read latitude and longitude before the
     * first fix arrives; setCurrentFix(null) would make toString throw a NullPointerException.
     */
    private GPSPosition currentFix = new GPSPositionData();
    /**
     * Starts at -999.0 and keeps that value until setDelay is called.
     */
    private double delay = -999.0D;
    private boolean initialRouteMatch = false;
    /**
     * Starts at -1 and stays there until setMatchIndex is called.
     */
    private int matchIndex = -1;
    private int routeSegmentIndex = 0;
    /**
     * Starts as an empty RoutePosition because getDistanceFromStartofTrip and toString call
     * methods on it without a null check.
     */
    private IRoutePosition currRoutePos = new RoutePosition();
    private IRoutePosition routePosTwo = new RoutePosition();
    private short extendedStatus = 0;
    private boolean initialState = true;
    /**
     * Starts at -1 and keeps it until setFerryStatus is called.
     */
    private int ferryStatus = -1;
    /**
     * Both adjusted coordinates start at -999.0 and are returned as is until their setters run, so
     * readers see -999.0 before the first adjustment.
     */
    private double adjustedLatitude = -999.0D;
    private double adjustedLongitude = -999.0D;
    /**
     * The only volatile field: a write from one thread is seen by readers on other threads, which
     * the class promises for no other field. It starts as true.
     */
    private volatile boolean adjusted = true;
    private boolean firstFixFlag = false;
    private boolean pendingState = false;
    private boolean activeState = true;
    private NavTrip navSession;
    private int startupMinMatches;
    private SmoothedAverage avgSpeedCalculator;
    private int recalcCount;
    private boolean maneuverChanged;
    private boolean poorGps;
    private boolean newRoute;
    private double lastHeading;
    private int wrongWayCount;
    private int turnIndex;
    private boolean offRouteFlag;
    private boolean showTape;
    private boolean showTurnMap;
    private int adjustedCount;

    /**
     * Reads the preferences once. Later preference changes reach this object only through
     * setStartupMinMatches or setAvgSpeedCalculator. A null NavTrip throws a NullPointerException
     * here.
     */
    public NavigationStateImpl(NavTrip navigationsession) {
        navSession = navigationsession;
        Preferences preferences = navigationsession.getPreferences();
        startupMinMatches = preferences.getStartupMinMatches();
        // The arguments are positional and must stay in the order the SmoothedAverage
        // constructor expects.
        avgSpeedCalculator = new SmoothedAverage(preferences.getAvgSpeedA(), preferences.getNumPtsForValid(), preferences.getDefaultManeuverSpeed(), preferences.getAvgSpeedThreshold(), preferences.getAvgSpeedUpdateBelow(), preferences.getAvgSpeedUpdateAbove());
    }

    public boolean isInitialState() {
        return initialState;
    }

    /**
     * Number of route recalculations of this trip so far.
     */
    public int getRecalcCount() {
        return recalcCount;
    }

    public void setRecalcCount(int count) {
        recalcCount = count;
    }

    public void setManeuverChanged(boolean changed) {
        maneuverChanged = changed;
    }

    public void setPoorGps(boolean poor) {
        poorGps = poor;
    }

    /**
     * Whether the route was just replaced. Nothing sets it, so it stays false.
     */
    public boolean isNewRoute() {
        return newRoute;
    }

    /**
     * The last good GPS heading, used for route matching.
     */
    public double getLastHeading() {
        return lastHeading;
    }

    public void setLastHeading(double heading) {
        lastHeading = heading;
    }

    public int getWrongWayCount() {
        return wrongWayCount;
    }

    public void setWrongWayCount(int count) {
        wrongWayCount = count;
    }

    public void setTurnIndex(int index) {
        turnIndex = index;
    }

    public void setOffRouteFlag(boolean offRoute) {
        offRouteFlag = offRoute;
    }

    public void setShowTape(boolean show) {
        showTape = show;
    }

    public void setShowTurnMap(boolean show) {
        showTurnMap = show;
    }

    /**
     * The error code of the last navigation error, 0 when there is none.
     */
    public void setAdjustedCount(int count) {
        adjustedCount = count;
    }

    /**
     * Returns the live calculator, so its state is shared with every caller that holds it.
     */
    public SmoothedAverage getAvgSpeedCalculator() {
        return avgSpeedCalculator;
    }

    public short getStatusShort() {
        return statusShort;
    }

    public short getTertiaryStatus() {
        return tertiaryStatus;
    }

    public short getSecondaryStatus() {
        return secondaryStatus;
    }

    public int getOverheadSignCount() {
        return overheadSignCount;
    }

    public boolean isTurnPending() {
        return turnPending;
    }

    public boolean isStackPending() {
        return stackPending;
    }

    /**
     * Backed by routeSegmentIndex, which starts at 0 and is written by setRoutePosIndex.
     */
    public int getRoutePosIndex() {
        return routeSegmentIndex;
    }

    public double getLaneDistance() {
        return laneDistance;
    }

    public long getSpeedTime() {
        return speedTime;
    }

    public boolean isWithinECM() {
        return withinECM;
    }

    public boolean isPendingState() {
        return pendingState;
    }

    public AnnounceTimingData getAnnounceTiming() {
        return announceTiming;
    }

    public boolean isActiveState() {
        return activeState;
    }

    public GeoPoint[] getFrustum() {
        return frustum;
    }

    public void setDelay(double d) {
        delay = d;
    }

    public void setCurrManeuverNumber(int i) {
        currManeuverNumber = i;
    }

    public void setTimeStamp(long l) {
        timeStamp = l;
    }

    public void setArrivalTextBlock(FormattedTextBlock formattedtextblock) {
        arrivalTextBlock = formattedtextblock;
    }

    /**
     * The value replaces the default RoutePosition; passing null makes getDistanceFromStartofTrip
     * and toString throw.
     */
    public void setCurrRoutePos(IRoutePosition iroutePosition) {
        currRoutePos = iroutePosition;
    }

    public void setAnnounceTiming(AnnounceTimingData announcetimingdata) {
        announceTiming = announcetimingdata;
    }

    public void setLaneInformation(LaneInformation navlaneinformation) {
        laneInformation = navlaneinformation;
    }

    public void setMapFrameData(MapFrameData navmapframedata) {
        mapFrameData = navmapframedata;
    }

    public void setCurrentManeuver(NavManeuver navmaneuver) {
        currentManeuver = navmaneuver;
    }

    public void setOverheadSignInformation(NavOverheadSignInformation navoverheadsigninformation) {
        overheadSignInfo = navoverheadsigninformation;
    }

    /**
     * Copies only the ECM show-region flag from the given state into this one; every other field
     * is left unchanged.
     */
    public void setWithinECMFromState(NavigationState navigationstate) {
        withinECMShowRegion = navigationstate.isWithinECMShowRegion();
    }

    public void setSpeedLimitsState(SpeedLimitsState speedlimitsstate) {
        speedLimitsState = speedlimitsstate;
    }

    public void setStreetInfo(StreetInfo streetinfo) {
        streetInfo = streetinfo;
    }

    public void setCurrentFix(GPSPosition gpsposition) {
        currentFix = gpsposition;
    }

    public void setCurrentStreetName(String s) {
        currentStreetName = s;
    }

    public void setAvgSpeedCalculator(SmoothedAverage avgspeedcalculator) {
        avgSpeedCalculator = avgspeedcalculator;
    }

    /**
     * Replaces the NavTrip used by getDistanceFromStartofTrip; a null here makes that method throw
     * once currManeuverNumber is 0 or more.
     */
    public void setNavContext(NavTrip navsession) {
        navSession = navsession;
    }

    public void setStatus(short word0) {
        status = word0;
    }

    public void setAdjusted(boolean flag) {
        adjusted = flag;
    }

    /**
     * Stores the array itself, so later changes to its elements show up in toString. Every element
     * must be non-null for toString to work.
     */
    public void setFrustum(GeoPoint[] geopoints) {
        frustum = geopoints;
    }

    public boolean isAdjusted() {
        return adjusted;
    }

    public void setAdjustedSpeed(double d) {
        adjustedSpeed = d;
    }

    public void setStartupMinMatches(int i) {
        startupMinMatches = i;
    }

    public void setTrafficDelayTime(long l) {
        trafficDelayTime = l;
    }

    public void setStackText(FormattedTextBlock formattedtextblock) {
        stackText = formattedtextblock;
    }

    public void setRoutePosTwo(IRoutePosition iroutePosition) {
        routePosTwo = iroutePosition;
    }

    public void setInitialFix(GPSPosition gpsposition) {
        initialFix = gpsposition;
    }

    public void setCurrentStreet(String s) {
        currentStreet = s;
    }

    public void setExtendedStatus(short word0) {
        extendedStatus = word0;
    }

    public void setLaneInfoAvailable(boolean flag) {
        laneInfoAvailable = flag;
    }

    public boolean isDelayFlag() {
        return delayFlag;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setHeading(double d) {
        heading = d;
    }

    public void setMatchIndex(int i) {
        matchIndex = i;
    }

    public void setTripRemainTime(long l) {
        tripRemainTime = l;
    }

    public void setArrivalText(FormattedTextBlock formattedtextblock) {
        arrivalText = formattedtextblock;
    }

    public void setStackImageId(String s) {
        stackImageId = s;
    }

    public void setStatusShort(short word0) {
        statusShort = word0;
    }

    public void setDelayFlag(boolean flag) {
        delayFlag = flag;
    }

    public double getDelay() {
        return delay;
    }

    public void setBearing(double d) {
        bearing = d;
    }

    public void setLanePosition(int i) {
        lanePosition = i;
    }

    public void setTurnRemainTime(long l) {
        turnRemainTime = l;
    }

    public void setTurnImageId(String s) {
        turnImageId = s;
    }

    public void setTertiaryStatus(short word0) {
        tertiaryStatus = word0;
    }

    public void setInitialRouteMatch(boolean flag) {
        initialRouteMatch = flag;
    }

    public int getStartupMinMatches() {
        return startupMinMatches;
    }

    public void setLatitude(double d) {
        latitude = d;
    }

    public void setSegmentCount(int i) {
        segmentCount = i;
    }

    public void setSpeedTime(long l) {
        speedTime = l;
    }

    public void setStackImageIdValue(String s) {
        stackImageIdValue = s;
    }

    public void setSecondaryStatus(short word0) {
        secondaryStatus = word0;
    }

    public void setOnRoute(boolean flag) {
        onRoute = flag;
    }

    public double getAdjustedSpeed() {
        return adjustedSpeed;
    }

    public void setLongitude(double d) {
        longitude = d;
    }

    public void setCurrSegment(int i) {
        currSegment = i;
    }

    public void setTurnImageTTF(String s) {
        turnImageTTF = s;
    }

    public void setRecalcPending(boolean flag) {
        recalcPending = flag;
    }

    public int getMatchIndex() {
        return matchIndex;
    }

    public void setStackDistanceInitial(double d) {
        stackDistanceInitial = d;
    }

    public void setSegmentIndex(int i) {
        segmentIndex = i;
    }

    public void setStackTurnImageTTF(String s) {
        stackTurnImageTTF = s;
    }

    public void setLaneFlag(boolean flag) {
        laneFlag = flag;
    }

    @Override
    public double getAdjustedLatitude() {
        return adjustedLatitude;
    }

    @Override
    public double getAdjustedLongitude() {
        return adjustedLongitude;
    }

    @Override
    public FormattedTextBlock getArrivalText() {
        return arrivalText;
    }

    @Override
    public int getCurrManeuverNumber() {
        return currManeuverNumber;
    }

    @Override
    public IRoutePosition getCurrRoutePos() {
        return currRoutePos;
    }

    @Override
    public GPSPosition getCurrentFix() {
        return currentFix;
    }

    @Override
    public NavManeuver getCurrentManeuver() {
        return currentManeuver;
    }

    @Override
    public String getCurrentStreet() {
        return currentStreet;
    }

    @Override
    public double getDistanceFromStartofTrip() {
        double dist = 0;
        // A negative maneuver number skips the walk and yields 0. The field's default of 0 does
        // enter the walk.
        if(currManeuverNumber >= 0) {
            // Reads the route from the NavTrip on each call, so a replaced route is picked up at
            // once.
            RouteInformation route = navSession.getRouteInfo();
            int maneuverCount = route.getManeuverCount();

            // Full lengths of the maneuvers before the current one, plus the part already driven on the current one.
            for(int i = 0; i < maneuverCount; i++) {
                // Maneuvers before the current one count in full. A null maneuver adds nothing. If
                // currManeuverNumber is not below the maneuver count, the else branch is never
                // reached and the result is the full route length.
                if(currManeuverNumber != i) {
                    NavManeuver nm = route.getManeuver(i);
                    if(nm != null)
                        dist += nm.getDistance();
                } else {
                    NavManeuver nm = route.getManeuver(getCurrManeuverNumber());
                    if(nm != null) {
                        // Driven part of the current maneuver is its length minus what
                        // currRoutePos says remains. For example, maneuvers of 500, 300 and 800
                        // with current maneuver 2 and 600 remaining give 500 + 300 + (800 - 600) =
                        // 1000.
                        double distFromNextTurn = nm.getDistance()- currRoutePos.getManeuverDistanceRemaining();
                        dist += distFromNextTurn;
                    }
                    // Maneuvers after the current one are not counted.
                    break;
                }
            }
        }
        // The total can go below zero when the remaining distance exceeds the maneuver's length,
        // such as 900 remaining on an 800 maneuver at the start of the route, giving -100; that
        // case is reported as 0.
        if(dist < 0)
            return 0;
        else
            return dist;
    }

    @Override
    public int getFerryStatus() {
        return ferryStatus;
    }

    @Override
    public double getHeading() {
        return heading;
    }

    @Override
    public GPSPosition getInitialFix() {
        return initialFix;
    }

    @Override
    public LaneInformation getLaneInformation() {
        return laneInformation;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public MapFrameData getMapFrameData() {
        return mapFrameData;
    }

    @Override
    public NavOverheadSignInformation getOverheadSignInformation() {
        return overheadSignInfo;
    }

    @Override
    public double getSpeed() {
        return speed;
    }

    @Override
    public SpeedLimitsState getSpeedLimitsState() {
        return speedLimitsState;
    }

    @Override
    public double getStackDistance() {
        return stackDistance;
    }

    @Override
    public String getStackImageId() {
        return stackImageId;
    }

    @Override
    public FormattedTextBlock getStackText() {
        return stackText;
    }

    @Override
    public String getStackTurnImageTTF() {
        return stackTurnImageTTF;
    }

    @Override
    public short getStatus() {
        return status;
    }

    @Override
    public long getTrafficDelayTime() {
        return trafficDelayTime;
    }

    @Override
    public double getTripRemainDistance() {
        return tripRemainDistance;
    }

    @Override
    public long getTripRemainTime() {
        return tripRemainTime;
    }

    @Override
    public String getTurnCode() {
        return turnCode;
    }

    @Override
    public String getTurnImageId() {
        return turnImageId;
    }

    @Override
    public String getTurnImageTTF() {
        return turnImageTTF;
    }

    @Override
    public double getTurnRemainDistance() {
        return turnRemainDistance;
    }

    @Override
    public long getTurnRemainTime() {
        return turnRemainTime;
    }

    public int getLanePosition() {
        return lanePosition;
    }

    public void setSpeed(double d) {
        speed = d;
    }

    public void setFrameIndex(int i) {
        frameIndex = i;
    }

    public void setTurnCode(String s) {
        turnCode = s;
    }

    public void setSpeeding(boolean flag) {
        speeding = flag;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public void setStackDistance(double d) {
        stackDistance = d;
    }

    public void setFrameCount(int i) {
        frameCount = i;
    }

    public void setFirstFixDone(boolean flag) {
        firstFixDone = flag;
    }

    @Override
    public boolean isEnhancedFrameDataAvailable() {
        return enhancedFrameAvailable;
    }

    @Override
    public boolean isFirstFixDone() {
        return firstFixDone;
    }

    @Override
    public boolean isInitialRouteMatch() {
        return initialRouteMatch;
    }

    @Override
    public boolean isLaneInformationAvailable() {
        return laneInfoAvailable;
    }

    @Override
    public boolean isOnRoute() {
        return onRoute;
    }

    @Override
    public boolean isOverheadSignInfoAvailable() {
        return overheadSignAvailable;
    }

    @Override
    public boolean isRecalcRoute() {
        return recalcRoute;
    }

    @Override
    public boolean isSpeedLimitinfoAvailable() {
        return speedLimitAvailable;
    }

    @Override
    public boolean isSpeeding() {
        return speeding;
    }

    @Override
    public boolean isWithinECMShowRegion() {
        return withinECMShowRegion;
    }

    public int getCurrSegment() {
        return currSegment;
    }

    public void setRouteRemainDistance(double d) {
        routeRemainDistance = d;
    }

    public void setFerryStatus(int i) {
        ferryStatus = i;
    }

    public void setInitialState(boolean flag) {
        initialState = flag;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public void setTripRemainDistance(double d) {
        tripRemainDistance = d;
    }

    public void setOverheadSignCount(int i) {
        overheadSignCount = i;
    }

    public void setTurnPending(boolean flag) {
        turnPending = flag;
    }

    public IRoutePosition getRoutePosTwo() {
        return routePosTwo;
    }

    public void setSegmentRemainDistance(double d) {
        segmentRemainDistance = d;
    }

    public void setRoutePosIndex(int i) {
        routeSegmentIndex = i;
    }

    public void setStackPending(boolean flag) {
        stackPending = flag;
    }

    public String getCurrentStreetName() {
        return currentStreetName;
    }

    public void setStackRemainDistance(double d) {
        stackRemainDistance = d;
    }

    public void setRecalcRoute(boolean flag) {
        recalcRoute = flag;
    }

    public StreetInfo getStreetInfo() {
        return streetInfo;
    }

    public void setTurnRemainDistance(double d) {
        turnRemainDistance = d;
    }

    public void setWithinECM(boolean flag) {
        withinECM = flag;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public void setAdjustedLatitude(double d) {
        adjustedLatitude = d;
    }

    /**
     * When set to true, an overhead sign object must also be set through
     * setOverheadSignInformation, because toString then reads it without a null check.
     */
    public void setOverheadSignAvailable(boolean flag) {
        overheadSignAvailable = flag;
    }

    public double getBearing() {
        return bearing;
    }

    public void setAdjustedLongitude(double d) {
        adjustedLongitude = d;
    }

    public void setEnhancedFrameAvailable(boolean flag) {
        enhancedFrameAvailable = flag;
    }

    public short getExtendedStatus() {
        return extendedStatus;
    }

    public void setLaneDistance(double d) {
        laneDistance = d;
    }

    public void setWithinECMShowRegion(boolean flag) {
        withinECMShowRegion = flag;
    }

    public void setSpeedLimitAvailable(boolean flag) {
        speedLimitAvailable = flag;
    }

    public boolean isRecalcPending() {
        return recalcPending;
    }

    public double getStackDistanceInitial() {
        return stackDistanceInitial;
    }

    public void setPendingState(boolean flag) {
        pendingState = flag;
    }

    public void setActiveState(boolean flag) {
        activeState = flag;
    }

    public boolean isLaneFlag() {
        return laneFlag;
    }

    @Override
    public String toString() {
        // Builds one comma-separated line of KEY=value pairs; null strings and objects are printed
        // as the text null.
        StringBuffer navStateInfo = new StringBuffer();

        // The cast drops the fraction, so 1000.9 prints as 1000.
        navStateInfo.append("DIST_FROM_START=" + (int)getDistanceFromStartofTrip());
        navStateInfo.append(",CURRMAN=" + getCurrManeuverNumber());
        navStateInfo.append(",CURRSEG=" + getCurrSegment());
        // The sign part appears only when the availability flag is set and the sign name is not
        // empty.
        if (overheadSignAvailable) {
            if (!StringUtil.stringEmpty(overheadSignInfo.getOverheadSignName())) {
                navStateInfo.append(",SIGN=").append(overheadSignInfo.getOverheadSignName()).append(" ").append(getOverheadSignInformation().getOverheadSignType());
            }
        }

        // Original values come from the raw fix; the adjusted ones follow, and are -999.0 until
        // set.
        navStateInfo.append(",ORIGINAL LAT=" + getCurrentFix().getLatitude());
        navStateInfo.append(",ORIGINAL LON=" + getCurrentFix().getLongitude());
        navStateInfo.append(",ADJUSTED LAT=" + getAdjustedLatitude());
        navStateInfo.append(",ADJUSTED LON=" + getAdjustedLongitude());
        navStateInfo.append(",CURRSTREET=" + getCurrentStreet());
        // The segment remainder is read from currRoutePos, not from the segmentRemainDistance
        // field.
        navStateInfo.append(",SEGREMAINING=" + getCurrRoutePos().getSegmentRemain());
        navStateInfo.append(",TURN_REMAINING_TIME=" + getTurnRemainTime());
        navStateInfo.append(",TURN_REMAINING_DIST=" + getTurnRemainDistance());
        navStateInfo.append(",TURN_CODE=" + getTurnCode());
        navStateInfo.append(",TURN_IMAGE_ID=" + getTurnImageId());
        navStateInfo.append(",TRIP_REMAINING_TIME=" + getTripRemainTime());
        navStateInfo.append(",TRIP_REMAINING_DIST=" + getTripRemainDistance());
        // With no frustum set the key is left out. Otherwise each corner is written as
        // latitude,longitude followed by a semicolon.
        if (frustum != null) {
            navStateInfo.append(",FRUSTUM=");
            for(int i = 0; i < frustum.length; i++) {
                navStateInfo.append(frustum[i].latitude+","+frustum[i].longitude+";");
            }
        }
        return navStateInfo.toString();
    }

    public int getFrameCount() {
        return frameCount;
    }

    public FormattedTextBlock getArrivalTextBlock() {
        return arrivalTextBlock;
    }

    public double getRouteRemainDistance() {
        return routeRemainDistance;
    }

    /**
     * Returns stackImageIdValue, which setStackImageIdValue writes, not the stackImageId used by
     * getStackImageId.
     */
    public String getStackImageIdText() {
        return stackImageIdValue;
    }

    /**
     * Returns segmentRemainDistance as given to setSegmentRemainDistance.
     */
    public double getSegmentDistanceRaw() {
        return segmentRemainDistance;
    }

    /**
     * Returns stackRemainDistance as given to setStackRemainDistance, not stackDistance.
     */
    public double getStackDistanceRaw() {
        return stackRemainDistance;
    }
}
