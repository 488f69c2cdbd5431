package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.DataRoadInfo;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.navigation.GuidancePoint;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteOptions;
import com.jalnetec.util.StringUtil;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Answers audio-instruction queries for one navigation session: pronunciation keys, distances with
 * a timed lead, traffic keys and stack commands. The paired flag setters act as gates that the
 * reset methods reopen. Static trips read the route directly by index, while live trips go through
 * findManeuver.
 */
public class AudioInstructionState2 implements NavigationState2 {
    public static final int TRAFFIC_INCIDENT = 1;
    public static final int TRAFFIC_CONGESTION = 2;
    public static final int TRAFFIC_CONGESTION_SUBTYPE = 3;

    private boolean active;
    private boolean alternateAudio;
    private Place destination;
    private int overrideValue;
    private boolean overrideSet;
    private boolean guidancePending;
    private boolean guidanceFlag;
    private boolean spokenNames;
    private boolean announcePending;
    private boolean announceFlag;
    private boolean stackAllowed;
    private boolean stackRequested;
    private boolean stacking;
    private boolean trafficAlert;
    private Hashtable voiceFiles;
    private IDebug logger;
    private boolean prepPending;
    private boolean prepFlag;
    private boolean lanePending;
    private boolean laneFlag;
    private boolean spokenFallback;
    private boolean unnamedAllowed;
    private Preferences preferences;
    private RouteOptions routeOptions;
    private int trafficType;
    private TrafficIncidentPlace incidentPlace;
    private NavTrip session;

    /**
     * With no session, most query methods cannot be used until one is provided. Only the methods
     * that check the session for null handle its absence.
     */
    public  AudioInstructionState2()
    {
        this.logger = Debug.getDebug(Debug.DEBUG_SOURCE_NAVIGATION);
        this.active = false;
        this.spokenFallback = false;
        this.voiceFiles = null;
        this.alternateAudio = false;
        this.unnamedAllowed = false;
        this.spokenNames = false;
        this.trafficAlert = false;
        this.start();
    }

    public AudioInstructionState2(final NavTrip session) {
        this.logger = Debug.getDebug(Debug.DEBUG_SOURCE_NAVIGATION);
        this.active = false;
        this.spokenFallback = false;
        this.voiceFiles = null;
        this.alternateAudio = false;
        this.unnamedAllowed = false;
        this.spokenNames = false;
        this.trafficAlert = false;
        this.session = session;
        this.start();
    }

    /**
     * Distance from the vehicle to the end of maneuver n. While a real current maneuver is set
     * (not -1 or -3), it is the remaining distance of the current turn plus the full length of
     * each later maneuver up to n. For example, current 2 with 150 left, then maneuvers 3 and 4 of
     * 200 and 300, gives 650 for n = 4. Any n before the current maneuver gives 0.
     */
    private double cumulativeDistance(int n) {
        double n2 = 0.0;
        this.session.getRouteInfo().getManeuver(n);
        int maneuverCount = this.session.getRouteInfo().getManeuverCount();
        if (this.session.getNavigationState().getCurrManeuverNumber() != -1 && this.session.getNavigationState().getCurrManeuverNumber() != -3) {
            if (n >= this.session.getNavigationState().getCurrManeuverNumber()) {
                n2 = this.session.getNavigationState().getTurnRemainDistance();
                // The i < maneuverCount bound stops the sum at the last maneuver when n runs past
                // the end of the route.
                for (int i = this.session.getNavigationState().getCurrManeuverNumber() + 1; i <= n && i < maneuverCount; ++i) {
                    n2 += this.session.getRouteInfo().getManeuver(i).getDistance();
                }
            }
        }
        else {
            // With no current maneuver (-1 or -3), the whole route from maneuver 0 through n is
            // summed.
            for (int j = 0; j <= n; ++j) {
                n2 += this.session.getRouteInfo().getManeuver(j).getDistance();
            }
        }
        return n2;
    }

    /**
     * A missing maneuver is allowed only for -1 and -3. Callers that need a maneuver for those
     * indices must check for null themselves.
     */
    private CollapsedManeuverInfo findManeuver(final int n) throws MapRuntimeException {
        final CollapsedManeuverInfo info = ((NavRouteInfo)this.session.getRouteInfo()).getManeuverInfo(n, true);
        // Any other index without a maneuver throws here, so the null checks that follow in
        // callers fire only for -1 and -3.
        if (info.getManeuver() == null && n != -1 && n != -3) {
            throw new MapRuntimeException("invalid maneuver");
        }
        return info;
    }

    /**
     * The table set through setAttributes is checked first, then the route's own voice files. A
     * null name is never available. With no table and no session, every name is unavailable.
     */
    private boolean isVoiceAvailable(final String s) {
        boolean b = false;
        if (s != null) {
            if (this.voiceFiles != null && this.voiceFiles.containsKey(s)) {
                b = true;
            }
            else if (this.session != null && this.session.getRouteInfo() != null) {
                if (this.session.getRouteInfo().getVoiceFile(s) != null) {
                    b = true;
                }
            }
        }
        return b;
    }

    private GuidancePoint getGuidancePoint(final int n, final int n2) {
        final NavManeuver baseManeuver = this.findBaseManeuver(n);
        GuidancePoint guidancePoint;
        // Type 4 selects the prepare guidance point. Every other type uses the turn guidance
        // point.
        if (n2 == 4) {
            guidancePoint = baseManeuver.getForPrepareGuidancePoint();
        }
        else {
            guidancePoint = baseManeuver.getForTurnGuidancePoint();
        }
        return guidancePoint;
    }

    private NavManeuver findBaseManeuver(final int n) throws MapRuntimeException {
        final CollapsedManeuverInfo maneuver = this.findManeuver(n);
        if (maneuver.getManeuver() != null) {
            return maneuver.getManeuver();
        }
        throw new MapRuntimeException("null base maneuver");
    }

    @Override
    public void addItems(final int n, final Vector vector) throws MapRuntimeException {
        final CollapsedManeuverInfo maneuver = this.findManeuver(n);
        if (maneuver.getBaseManeuver() == null) {
            throw new MapRuntimeException("null base maneuver");
        }
        final String pronun = maneuver.getBaseManeuver().getCurrentRoadInfo().getPronun();
        if (BuildConfig.DEBUG) {
            // Debug builds log each pronunciation. A reserved "NIM" prefix on a named road only
            // draws a warning; it is still added.
            this.logger.info("DataSourceImpl.getOriginPronunDataSource().getOriginPronunDataSource: " + pronun);
            if (pronun != null && pronun.startsWith("NIM")) {
                this.logger.warn("WARNING: A NAMED PRONUN SHOULD NEVER BE A RESERVED NAME (NIMx)");
            }
        }
        if (pronun != null) {
            vector.addElement(pronun);
        }

    }

    @Override
    public void setStacking(final boolean stacking) {
        this.stacking = stacking;
    }

    @Override
    public boolean isStackedSound() {
        return this.stacking;
    }

    @Override
    public boolean canCancel() {
        return this.overrideSet;
    }

    @Override
    public boolean containsName(final String name) {
        return this.session != null && this.session.getRouteInfo().getVoiceFile(name) != null;
    }

    @Override
    public void flush() {
        this.stackRequested = false;
    }

    @Override
    public void clearErrors() {
        this.prepPending = false;
    }

    @Override
    public void refresh() {
        this.guidancePending = false;
    }

    @Override
    public void clearAll() {
        this.lanePending = false;
    }

    @Override
    public void resetCursor() {
        this.announcePending = false;
    }

    @Override
    public void replaceItems(final int n, final Vector vector) throws MapRuntimeException {
        // The origin index -3 has no turn road, so the current road of maneuver 0 is collected
        // instead.
        if (n == -3) {
            this.addItems(0, vector);
        }
        else {
            final CollapsedManeuverInfo maneuver = this.findManeuver(n);
            if (maneuver.getManeuver() == null) {
                throw new MapRuntimeException("null maneuver");
            }
            final String pronun = maneuver.getManeuver().getTurnRoadInfo().getPronun();
            if (BuildConfig.DEBUG) {
                this.logger.info("DataSourceImpl.getDestinationPronunDataSource().getDestinationPronunDataSource: " + pronun);
                if (pronun != null && pronun.startsWith("NIM")) {
                    this.logger.warn("WARNING: A NAMED PRONUN SHOULD NEVER BE A RESERVED NAME (NIMx)");
                }
            }
            if (pronun != null) {
                vector.addElement(pronun);
            }
        }
    }

    @Override
    public void removeItems(final int n, final Vector vector) throws MapRuntimeException {
        // Same origin mapping as collectItems: -3 falls back to maneuver 0's current road.
        if (n == -3) {
            this.addItems(0, vector);
        }
        else {
            final CollapsedManeuverInfo maneuver = this.findManeuver(n);
            if (maneuver.getManeuver() == null) {
                throw new MapRuntimeException("null maneuver");
            }
            final String pronun = maneuver.getManeuver().getTurnRoadInfo().getPronun();
            if (BuildConfig.DEBUG) {
                this.logger.info("DataSourceImpl.getDestinationPronunBaseDataSource().getDestinationPronunBaseDataSource: " + pronun);
                if (pronun != null && pronun.startsWith("NIM")) {
                    this.logger.warn("WARNING: A NAMED PRONUN SHOULD NEVER BE A RESERVED NAME (NIMx)");
                }
            }
            if (pronun != null) {
                vector.addElement(pronun);
            }
        }
    }

    @Override
    public void insertItems(final int n, final Vector vector) throws MapRuntimeException {
        final CollapsedManeuverInfo maneuver = this.findManeuver(n);
        if (maneuver.getBaseManeuver() == null) {
            throw new MapRuntimeException("null base maneuver");
        }
        final String pronun = maneuver.getBaseManeuver().getCurrentRoadInfo().getPronun();
        // The name is added only when the route itself has a voice file for it. The table from
        // setAttributes is not consulted here, unlike isVoiceAvailable.
        if (pronun != null && this.containsName(pronun)) {
            vector.addElement(pronun);
        }
    }

    @Override
    public boolean isAvailable() {
        return this.session.getAnnounceState().isPrepPlayed();
    }

    @Override
    public boolean isPaused() {
        return this.session.getAnnounceState().isContinuePlayed();
    }

    @Override
    public boolean isOffline() {
        return this.unnamedAllowed;
    }

    @Override
    public boolean isEmpty() {
        return this.spokenNames;
    }

    @Override
    public boolean isComplete() {
        return this.trafficAlert;
    }

    @Override
    public boolean isVisible() {
        return this.spokenFallback;
    }

    /**
     * Drops the references to the session and its data. Any later call that reads the session then
     * fails, except those that check for null first: getLimit, getTripDelay, getDeadline,
     * getPlace, isRunning and containsName.
     */
    public void release() {
        this.session = null;
        this.preferences = null;
        this.destination = null;
        this.routeOptions = null;
    }

    @Override
    public double valueAt(final int n) throws MapRuntimeException {
        if (this.session.getNavigationState() == null) {
            throw new MapRuntimeException("not supported");
        }
        final CollapsedManeuverInfo maneuver = this.findManeuver(n);
        double cumulativeDistance = this.cumulativeDistance(maneuver.getIndex());
        final double speed = this.session.getNavigationState().getSpeed();
        // shift by four seconds of travel at the current speed
        if (!(speed <= 0.25)) {
            final double n2 = cumulativeDistance - speed * 4.0;
            if (!(n2 < 0.0) && !(n2 > cumulativeDistance)) {
                cumulativeDistance = n2;
            }
        }
        return cumulativeDistance;
    }

    @Override
    public int getRetryCount() {
        return ((NavRouteInfo)this.session.getRouteInfo()).getRouteIndex();
    }

    @Override
    public double total() {
        return this.session.getCameraState().getSpeedCameraRemainDistance();
    }

    @Override
    public String getCountryCodeAt(final int n) {
        return this.session.getRouteInfo().getManeuver(n).getCountryCode();
    }

    // Returns the second significant maneuver at or after n, or -1.
    @Override
    public int typeAt(int n) {
        // Counts down from two, so this stops at the second significant maneuver, counting n
        // itself. If 3 and 5 are significant and n is 3, it returns 5. If fewer than two are found
        // before the maneuver count, it returns -1.
        int remaining = 2;
        for (; n < this.session.getRouteInfo().getManeuverCount(); n++) {
            if (this.session.getRouteInfo().isSignificantManeuver(n) && --remaining == 0) {
                return n;
            }
        }
        n = -1;
        return n;
    }

    @Override
    public boolean isLoaded() {
        // A static trip never shows a speed camera.
        return !this.session.isStaticTrip() ? this.session.getCameraState().isShowSpeedCamera() : false;
    }

    @Override
    public double getSpeedCameraAnnounceDistance() {
        double remaining;
        if (this.session.getNavigationState() != null) {
            remaining = this.session.getCameraState().getSpeedCameraRemainDistance();
            final double speed = this.session.getNavigationState().getSpeed();
            // shift by four seconds of travel at the current speed
            if (!(speed <= 0.25)) {
                final double adjusted = remaining - speed * 4.0;
                if (!(adjusted < 0.0) && !(adjusted > remaining)) {
                    remaining = adjusted;
                }
            }
        }
        else {
            remaining = 0.0;
        }
        return remaining;
    }

    @Override
    public double getSignificantDistanceAt(final int n) {
        double distance = 0.0;
        if (n != -1) {
            distance = this.session.getNavigationState().getTurnRemainDistance();
            final int last = this.typeAt(n);
            if (last != -1) {
                for (int i = n + 1; i <= last; i++) {
                    distance = this.session.getRouteInfo().getManeuver(i).getDistance() + distance;
                }
            }
        }
        return distance;
    }

    @Override
    public double getDistance2() throws MapRuntimeException {
        final double[] array = { 0.0 };
        if (!this.session.isStaticTrip()) {
            // A live trip sums from the current maneuver using the preferences stored on this
            // object. A static trip sums the whole route using the session's preferences.
            NavHelper.sumManeuverTotals(this.preferences, this.session, this.session.getNavigationState().getCurrManeuverNumber(), array, null);
        }
        else {
            NavHelper.sumManeuverTotals(this.session.getPreferences(), this.session, -1, array, null);
        }
        return array[0];
    }

    @Override
    public String getAddressAt(final int n) throws MapRuntimeException {
        String pronun = null;
        if (!this.session.isStaticTrip()) {
            if (n == -3) {
                pronun = null;
            }
            else {
                final CollapsedManeuverInfo maneuver = this.findManeuver(n);
                if (maneuver.getManeuver() == null) {
                    throw new MapRuntimeException("invalid maneuver");
                }
                final DataRoadInfo turnRoadInfo = maneuver.getManeuver().getTurnRoadInfo();
                pronun = null;
                // The pronunciation is returned only for an unnamed turn road. For the origin, or
                // a named road, the result is null.
                if (turnRoadInfo.getUnnamed()) {
                    pronun = turnRoadInfo.getPronun();
                }
            }
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            final DataRoadInfo turnRoadInfo2 = this.session.getRouteInfo().getManeuver(n).getTurnRoadInfo();
            pronun = null;
            if (turnRoadInfo2.getUnnamed()) {
                pronun = turnRoadInfo2.getPronun();
            }
        }
        return pronun;
    }

    @Override
    public TrafficIncidentPlace getIncident() {
        return this.incidentPlace;
    }

    @Override
    public String getKey() {
        // Traffic type 1 reads incident severity. Types 2 and 3 share congestion severity. Any
        // other type, including the initial 0, gives an empty key.
        switch (this.trafficType) {
            default: {
                return "";
            }
            case 1: {
                // Incident severities 0 and 1 map to the same key, as do 2 and 3. Any other
                // severity gives "NO".
                switch (this.session.getTrafficState().getNextIncidentSeverity()) {
                    default: {
                        return "NO";
                    }
                    case 0: {
                        return "TI.S";
                    }
                    case 1: {
                        return "TI.S";
                    }
                    case 2: {
                        return "TI.";
                    }
                    case 3: {
                        return "TI.";
                    }
                }
            }
            case 2:
            case 3: {
                // Only congestion severities 1 and 2 have keys. Anything else, including 0, gives
                // "NO".
                switch (this.session.getTrafficState().getNextCongestionSeverity()) {
                    default: {
                        return "NO";
                    }
                    case 1: {
                        return "TC.";
                    }
                    case 2: {
                        return "TC.S";
                    }
                }
            }
        }
    }

    @Override
    public Place getPlace() throws MapRuntimeException {
        if (this.session == null) {
            throw new MapRuntimeException("null trip");
        }
        return this.session.getRouteInfo().getOrigin();
    }

    @Override
    public Hashtable getAttributes() {
        return this.voiceFiles;
    }

    @Override
    public boolean isAlternateAudio() {
        return this.alternateAudio;
    }

    @Override
    public double getLatitude() throws MapRuntimeException {
        return this.preferences.getMaxTowardDistanceAnnounce();
    }

    @Override
    public double getLongitude() throws MapRuntimeException {
        double tripRemainDistance;
        // A remaining distance of exactly 0 is taken as not yet known. The full route is then
        // summed from -1, so an arrived trip reports the whole length.
        if (this.session.getNavigationState().getTripRemainDistance() != 0.0) {
            tripRemainDistance = this.session.getNavigationState().getTripRemainDistance();
        }
        else {
            final double[] array = { 0.0 };
            NavHelper.sumManeuverTotals(this.session.getPreferences(), this.session, -1, array, null);
            tripRemainDistance = array[0];
        }
        return tripRemainDistance;
    }

    @Override
    public RouteOptions getRouteOptions() throws MapRuntimeException {
        return this.routeOptions;
    }

    @Override
    public long getDuration() throws MapRuntimeException {
        long n;
        // As in getLongitude, a zero remaining time falls back to the summed route time.
        if (this.session.getNavigationState().getTripRemainTime() != 0L) {
            n = this.session.getNavigationState().getTripRemainTime();
        }
        else {
            final long[] array = { 0L, 0L };
            NavHelper.sumManeuverTotals(this.session.getPreferences(), this.session, -1, null, array);
            // The helper fills two time parts, and the total is their sum. Parts of 300 and 45
            // give 345.
            n = array[0] + array[1];
        }
        return n;
    }

    @Override
    public int getCurrentIndex() {
        return this.session.getNavigationState().getCurrManeuverNumber();
    }

    @Override
    public int getIndexAt(int n) {
        int currManeuverNumber;
        if (!this.session.isStaticTrip()) {
            final CollapsedManeuverInfo maneuver = this.findManeuver(n);
            if (maneuver.getManeuver() == null) {
                currManeuverNumber = -1;
            }
            else {
                n = ((Maneuver)maneuver.getManeuver()).getManeuverIndex();
                // Returns the index of the maneuver after n's maneuver, or -1 at the end of the
                // route or when either maneuver is missing.
                if (n + 1 >= this.session.getRouteInfo().getManeuverCount()) {
                    currManeuverNumber = -1;
                }
                else {
                    final CollapsedManeuverInfo maneuver2 = this.findManeuver(n + 1);
                    if (maneuver2.getManeuver() == null) {
                        currManeuverNumber = -1;
                    }
                    else {
                        currManeuverNumber = ((Maneuver)maneuver2.getManeuver()).getManeuverIndex();
                    }
                }
            }
        }
        else if (n >= this.session.getRouteInfo().getManeuverCount()) {
            currManeuverNumber = -1;
        }
        else {
            // A static trip only adds one, so the last maneuver yields the maneuver count rather
            // than -1.
            currManeuverNumber = n + 1;
        }
        return currManeuverNumber;
    }

    @Override
    public String getImageAt(final int n) throws MapRuntimeException {
        String primary;
        if (!this.session.isStaticTrip()) {
            final CollapsedManeuverInfo maneuver = this.findManeuver(n);
            if (maneuver.getManeuver() == null) {
                throw new MapRuntimeException("null maneuver");
            }
            primary = maneuver.getManeuver().getTurnRoadInfo().getPrimary();
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            primary = this.session.getRouteInfo().getManeuver(n).getTurnRoadInfo().getPrimary();
        }
        return primary;
    }

    @Override
    public String getLinkAt(int n) throws MapRuntimeException {
        String primary;
        if (!this.session.isStaticTrip()) {
            final CollapsedManeuverInfo maneuver = this.findManeuver(n);
            if (maneuver.getBaseManeuver() == null) {
                throw new MapRuntimeException("null base maneuver");
            }
            primary = maneuver.getBaseManeuver().getCurrentRoadInfo().getPrimary();
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            primary = this.session.getRouteInfo().getManeuver(n).getCurrentRoadInfo().getPrimary();
        }
        return primary;
    }

    @Override
    public String getPathAt(final int n) throws MapRuntimeException {
        // The stack gate applies only after setOffline has been called. Once setOffline(false) is
        // called, every index throws, including -4 and -5, until flush() clears the request.
        if (this.stackRequested && !this.stackAllowed) {
            throw new MapRuntimeException("no stack");
        }
        String command = null;
        // The two camera indices -4 and -5 give an empty command once the stack gate has passed.
        if (n == -4) {
            command = "";
        }
        else if (n == -5) {
            command = "";
        }
        else {
            if (this.session.getNavigationState() == null) {
                throw new MapRuntimeException("not supported");
            }
            final short status = ((NavigationStateImpl)this.session.getNavigationState()).getStatus();
            // Navigation statuses 7, 8 and 9 refuse a stack command, even when the maneuver itself
            // carries stack advice.
            if (status == 7 || status == 8 || status == 9) {
                throw new MapRuntimeException("Invalid State");
            }
            final CollapsedManeuverInfo maneuver = this.findManeuver(n);
            // All three must hold: the maneuver exists, it advises stacking, and a stack maneuver
            // is attached. Otherwise the same "no stack" error is thrown as for the gate.
            if (maneuver.getManeuver() == null || !maneuver.getManeuver().getStackAdvise() || maneuver.getStackManeuver() == null) {
                throw new MapRuntimeException("no stack");
            }
            command = maneuver.getStackManeuver().getCommand();
        }
        return command;
    }

    @Override
    public boolean matches(final int n, final int n2, final int n3, final boolean b) {
        boolean typeMatches = true;
        boolean result = false;
        // With b true, the result is true when the point's type differs from n3. With b false, it
        // is true when the type equals n3. No guidance point always gives false.
        final GuidancePoint guidancePoint = this.getGuidancePoint(n, n2);
        if (guidancePoint != null) {
            if (b) {
                if (guidancePoint.getType() == n3) {
                    typeMatches = false;
                }
            }
            else if (guidancePoint.getType() != n3) {
                typeMatches = false;
            }
            result = typeMatches;
        }
        return result;
    }

    @Override
    public int getOffset() {
        return this.trafficType;
    }

    @Override
    public double getRadius() {
        return this.session.getTrafficState().getNextIncidentDistance();
    }

    @Override
    public double getSpeed2() {
        return this.session.getTrafficState().getNextCongestionDistance();
    }

    @Override
    public int getStep() {
        return this.session.getTrafficState().getNextCongestionManeuver();
    }

    @Override
    public double getHeading() {
        return this.session.getTrafficState().getNextCongestionLength();
    }

    @Override
    public int getPriority() {
        return this.session.getTrafficState().getNextIncidentManeuver();
    }

    @Override
    public double getTimeAt(int n) {
        return this.session.getNavigationState().getStackDistance();
    }

    @Override
    public double getAngleAt(final int n) throws MapRuntimeException {
        double n2;
        if (this.session.getNavigationState() != null) {
            final CollapsedManeuverInfo maneuver = this.findManeuver(n);
            if (maneuver.getManeuver() == null) {
                throw new MapRuntimeException("invalid maneuver");
            }
            if (n == this.session.getNavigationState().getCurrManeuverNumber()) {
                n2 = this.session.getNavigationState().getTurnRemainDistance();
            }
            else {
                n2 = maneuver.getBaseManeuver().getDistance() + maneuver.getExtraDistance();
            }
            final double speed = this.session.getNavigationState().getSpeed();
            // shift by three seconds of travel at the current speed
            if (!(speed <= 0.25)) {
                final double n3 = n2 - speed * 3.0;
                if (!(n3 < 0.0) && !(n3 > n2)) {
                    n2 = n3;
                }
            }
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            n2 = this.session.getRouteInfo().getManeuver(n).getDistance();
        }
        return n2;
    }

    @Override
    public String getStatusAt(final int n) throws MapRuntimeException {
        String secondary;
        if (!this.session.isStaticTrip()) {
            final CollapsedManeuverInfo maneuver = this.findManeuver(n);
            if (maneuver.getManeuver() == null) {
                throw new MapRuntimeException("null maneuver");
            }
            secondary = maneuver.getManeuver().getTurnRoadInfo().getSecondary();
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            secondary = this.session.getRouteInfo().getManeuver(n).getTurnRoadInfo().getSecondary();
        }
        return secondary;
    }

    @Override
    public double weightAt(final int n) throws MapRuntimeException {
        double n2;
        if (!this.session.isStaticTrip()) {
            final CollapsedManeuverInfo maneuver = this.findManeuver(n);
            if (maneuver.getManeuver() == null) {
                throw new MapRuntimeException("invalid maneuver");
            }
            n2 = maneuver.getBaseManeuver().getDistance() + maneuver.getExtraDistance();
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            n2 = this.session.getRouteInfo().getManeuver(n).getDistance();
        }
        return n2;
    }

    @Override
    public void start() {
        // Clears any value set by setIndex, so getFlagsAt goes back to the navigation status and
        // canCancel reports false. Both constructors call this.
        this.overrideValue = 0;
        this.overrideSet = false;
    }

    @Override
    public void appendItems(final int n, final Vector vector) throws MapRuntimeException {
        final CollapsedManeuverInfo maneuver = this.findManeuver(n);
        if (maneuver.getBaseManeuver() == null) {
            throw new MapRuntimeException("null base maneuver");
        }
        final String pronun = ((Maneuver)maneuver.getBaseManeuver()).getIntersectionRoadInfo().getPronun();
        if (BuildConfig.DEBUG) {
            this.logger.info("DataSourceImpl.getIntersectionPronunDataSource().getIntersectionPronunDataSource: " + pronun);
            if (pronun != null && pronun.startsWith("NIM")) {
                this.logger.warn("WARNING: A NAMED PRONUN SHOULD NEVER BE A RESERVED NAME (NIMx)");
            }
        }
        if (pronun != null) {
            vector.addElement(pronun);
        }
    }

    @Override
    public boolean hasAt(final int n) {
        final String exitPronun = this.findBaseManeuver(n).getTurnRoadInfo().getExitPronun();
        return exitPronun != null && this.isVoiceAvailable(exitPronun);
    }

    @Override
    public boolean isBlockedAt(int n) throws MapRuntimeException {
        boolean b;
        if (!this.session.isStaticTrip()) {
            if (n == -3) {
                // The origin index -3 is never unnamed.
                n = 0;
                b = (n != 0);
            }
            else {
                final CollapsedManeuverInfo maneuver = this.findManeuver(n);
                if (maneuver.getBaseManeuver() == null) {
                    throw new MapRuntimeException("invalid maneuver");
                }
                n = (maneuver.getBaseManeuver().getTurnRoadInfo().getUnnamed() ? 1 : 0);
                b = (n != 0);
            }
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            // A static trip reads the intersection road, while a live trip reads the turn road.
            n = (((Maneuver)this.session.getRouteInfo().getManeuver(n)).getIntersectionRoadInfo().getUnnamed() ? 1 : 0);
            b = (n != 0);
        }
        return b;
    }

    @Override
    public int getFlagsAt(final int n) throws MapRuntimeException {
        // -4 and -5 always give 5. For other indices, a value from setIndex overrides everything
        // until start() clears it. Without an override, a static trip also gives 5, and a live
        // trip reports the current navigation status.
        int n2 = 5;
        if (n != -4 && n != -5) {
            if (this.overrideSet) {
                n2 = this.overrideValue;
            }
            else if (!this.session.isStaticTrip()) {
                n2 = ((NavigationStateImpl)this.session.getNavigationState()).getStatus();
            }
        }
        return n2;
    }

    @Override
    public boolean isEnabled() {
        return this.active;
    }

    @Override
    public boolean isSelectedAt(final int n) {
        final CollapsedManeuverInfo maneuver = this.findManeuver(n);
        return maneuver.getBaseManeuver() != null && this.containsName(maneuver.getBaseManeuver().getCurrentRoadInfo().getPronun());
    }

    @Override
    public boolean isRouteAt(int n) {
        boolean b;
        // Once setPaused(false) has been called, this is false for every index until resetCursor()
        // clears the pending flag.
        if (this.announcePending && !this.announceFlag) {
            b = false;
        }
        else {
            final Vector vector = new Vector<String>();
            // An unnamed turn road's pronunciation is used first. Only when there is none does the
            // turn road's pronunciation get collected through removeItems. Only the first
            // collected entry is tested.
            final String pronun = this.getAddressAt(n);
            if (pronun != null) {
                if (BuildConfig.DEBUG) {
                    this.logger.info("AudioInstructionState.append(dpronun-base, unnamed): " + pronun);
                }
                vector.addElement(pronun);
            }
            else {
                this.removeItems(n, vector);
            }
            if (vector.isEmpty()) {
                b = false;
            }
            else {
                final String s = (String) vector.elementAt(0);
                // A name with the "NIM" prefix counts as available without a voice lookup. Any
                // other name must be in the route's voice files.
                b = (s.startsWith("NIM") || this.containsName(s));
            }
        }
        return b;
    }

    @Override
    public boolean isCancelled() {
        // Works out true only when trafficType is 3. Type 1 and every other type give false.
        boolean b = true;
        if (this.trafficType != 1) {
            if (this.trafficType != 3) {
                b = false;
            }
        }
        else {
            b = false;
        }
        return b;
    }

    @Override
    public long getTimestamp() throws MapRuntimeException {
        final long[] array = { 0L, 0L };
        if (!this.session.isStaticTrip()) {
            // Same split as getDistance2, but the two time parts are summed instead of the
            // distance.
            NavHelper.sumManeuverTotals(this.preferences, this.session, this.session.getNavigationState().getCurrManeuverNumber(), null, array);
        }
        else {
            NavHelper.sumManeuverTotals(this.session.getPreferences(), this.session, -1, null, array);
        }
        return array[0] + array[1];
    }

    @Override
    public int getLimit() {
        int n = 0;
        if (this.session != null) {
            if (this.session.isStaticTrip()) {
                // A static trip takes the delay percentage from maneuver 0. A live trip uses the
                // route's own default.
                n = (int)this.session.getRouteInfo().getTripDelayPercentage(0);
            }
            else {
                n = (int)this.session.getRouteInfo().getTripDelayPercentage();
            }
        }
        return n;
    }

    @Override
    public boolean isHiddenAt(int n) throws MapRuntimeException {
        boolean b;
        if (!this.session.isStaticTrip()) {
            if (n == -3) {
                // The origin index -3 never has a toward flag.
                n = 0;
                b = (n != 0);
            }
            else {
                final CollapsedManeuverInfo maneuver = this.findManeuver(n);
                if (maneuver.getBaseManeuver() == null) {
                    throw new MapRuntimeException("invalid maneuver");
                }
                n = (maneuver.getBaseManeuver().getTurnRoadInfo().getToward() ? 1 : 0);
                b = (n != 0);
            }
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            n = (this.session.getRouteInfo().getManeuver(n).getTurnRoadInfo().getToward() ? 1 : 0);
            b = (n != 0);
        }
        return b;
    }

    @Override
    public String getTagAt(final int n) throws MapRuntimeException {
        String command;
        // Special indices map to fixed command keys without touching the route: -3 origin, -1, and
        // the two camera indices -4 and -5.
        if (n == -3) {
            command = "OR.";
        }
        else if (n == -1) {
            command = "TS.";
        }
        else if (n == -4) {
            command = "SC.";
        }
        else if (n == -5) {
            command = "SC.S";
        }
        else if (!this.session.isStaticTrip()) {
            final CollapsedManeuverInfo maneuver = this.findManeuver(n);
            if (maneuver.getManeuver() == null) {
                throw new MapRuntimeException("null maneuver");
            }
            command = maneuver.getManeuver().getCommand();
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            command = this.session.getRouteInfo().getManeuver(n).getCommand();
        }
        return command;
    }

    @Override
    public boolean isFavoriteAt(int n) {
        // No index check is made here, so the route lookup decides what happens on an index out of
        // range.
        return this.session.getRouteInfo().getManeuver(n).isRightSideTraffic();
    }

    @Override
    public double getOffsetAt(final int n) throws MapRuntimeException {
        final CollapsedManeuverInfo maneuver = this.findManeuver(n);
        return this.cumulativeDistance(maneuver.getIndex());
    }

    @Override
    public int getGroupAt(final int n) throws MapRuntimeException {
        int g;
        if (!this.session.isStaticTrip()) {
            // The origin index -3 is treated as maneuver 0. The helper fills rank in slot 0 and
            // group in slot 1.
            final CollapsedManeuverInfo maneuver = this.findManeuver((n == -3) ? 0 : n);
            final int[] array = new int[2];
            if (!NavHelper.computeManeuverIndex(this.session, maneuver.getIndex(), array)) {
                throw new MapRuntimeException("invalid maneuver");
            }
            g = array[1];
        }
        else {
            // A static trip reports the whole maneuver count as its group.
            g = this.session.getRouteInfo().getManeuverCount();
        }
        return g;
    }

    @Override
    public int getRankAt(final int n) throws MapRuntimeException {
        int n2;
        if (!this.session.isStaticTrip()) {
            final CollapsedManeuverInfo maneuver = this.findManeuver((n == -3) ? 0 : n);
            final int[] array = new int[2];
            if (!NavHelper.computeManeuverIndex(this.session, maneuver.getIndex(), array)) {
                throw new MapRuntimeException("invalid maneuver");
            }
            n2 = array[0];
        }
        else {
            // A static trip ranks from 1: maneuver 0 gives 1.
            n2 = n + 1;
        }
        return n2;
    }

    @Override
    public double scoreAt(final int n) throws MapRuntimeException {
        double distance;
        if (!this.session.isStaticTrip()) {
            final CollapsedManeuverInfo maneuver = this.findManeuver(n);
            if (maneuver.getManeuver() == null) {
                throw new MapRuntimeException("invalid maneuver");
            }
            // For the current maneuver, only the part of the turn still to drive counts.
            if (n == this.session.getNavigationState().getCurrManeuverNumber()) {
                distance = this.session.getNavigationState().getTurnRemainDistance();
            }
            else if (this.isComplete()) {
                distance = this.session.getNavigationState().getTurnRemainDistance() + maneuver.getBaseManeuver().getDistance() + maneuver.getExtraDistance();
            }
            else {
                distance = maneuver.getBaseManeuver().getDistance() + maneuver.getExtraDistance();
            }
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            distance = this.session.getRouteInfo().getManeuver(n).getDistance();
        }
        return distance;
    }

    @Override
    public long getElapsed() {
        // With no session the delay is 0. A static trip counts from maneuver 0, and a live trip
        // from the current maneuver.
        return this.session != null
                ? this.session.getRouteInfo().getTotalTripDelay(!this.session.isStaticTrip() ? this.session.getNavigationState().getCurrManeuverNumber() : 0) : 0L;
    }

    @Override
    public long getDeadline() {
        long n = 0L;
        if (this.session != null) {
            n = this.session.getRouteInfo().getTotalTripDelay(this.session.isStaticTrip() ? 0 : this.session.getNavigationState().getCurrManeuverNumber());
        }
        return n;
    }

    @Override
    public int getMode() {
        return this.overrideValue;
    }

    @Override
    public String getNoteAt(int n) throws MapRuntimeException {
        if (!this.alternateAudio) {
            // Reading a turn pronunciation key with alternate audio off also marks the fallback as
            // used. isVisible reports that mark until setVisible resets it.
            this.spokenFallback = true;
        }
        final NavManeuver baseManeuver = this.findBaseManeuver(n);
        // The null check on baseManeuver is never the one that triggers: findBaseManeuver already
        // throws when there is none.
        if (baseManeuver == null || baseManeuver.getForTurnGuidancePoint() == null) {
            throw new MapRuntimeException("TGppronun not exist.");
        }
        return baseManeuver.getForTurnGuidancePoint().getGuidancePointPronunKey();
    }

    @Override
    public String getTextAt(int n) throws MapRuntimeException {
        final NavManeuver baseManeuver = this.findBaseManeuver(n);
        if (baseManeuver.getLaneInformation() == null) {
            throw new MapRuntimeException("Lane PreProunKey not exist.");
        }
        return baseManeuver.getLaneInformation().getPrepPronunKey();
    }

    @Override
    public String getTitleAt(final int n) throws MapRuntimeException {
        String e = null;
        if (!this.session.isStaticTrip()) {
            final CollapsedManeuverInfo maneuver = this.findManeuver(n);
            if (maneuver.getManeuver() == null) {
                throw new MapRuntimeException("invalid maneuver");
            }
            // Relies on the base maneuver being a Maneuver. The check above tests only the
            // maneuver, not the base maneuver.
            e = StringUtil.formatHeading(((Maneuver)maneuver.getBaseManeuver()).getCurrentHeading());
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            e = StringUtil.formatHeading(((Maneuver)this.session.getRouteInfo().getManeuver(n)).getCurrentHeading());
        }
        return e;
    }

    @Override
    public String getValueAt(int n) throws MapRuntimeException {
        String secondary;
        if (!this.session.isStaticTrip()) {
            final CollapsedManeuverInfo maneuver = this.findManeuver(n);
            if (maneuver.getBaseManeuver() == null) {
                throw new MapRuntimeException("null maneuver");
            }
            secondary = maneuver.getBaseManeuver().getTurnRoadInfo().getSecondary();
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            secondary = this.session.getRouteInfo().getManeuver(n).getTurnRoadInfo().getSecondary();
        }
        return secondary;
    }

    @Override
    public String getCategoryAt(final int n) throws MapRuntimeException {
        String pronun;
        if (!this.session.isStaticTrip()) {
            if (n == -3) {
                pronun = null;
            }
            else {
                final CollapsedManeuverInfo maneuver = this.findManeuver(n);
                if (maneuver.getBaseManeuver() == null) {
                    throw new MapRuntimeException("invalid maneuver");
                }
                final DataRoadInfo info = ((Maneuver)maneuver.getBaseManeuver()).getIntersectionRoadInfo();
                // Only an unnamed intersection road yields a pronunciation. A named one gives
                // null.
                pronun = info.getUnnamed() ? info.getPronun() : null;
            }
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            final DataRoadInfo info = ((Maneuver)this.session.getRouteInfo().getManeuver(n)).getIntersectionRoadInfo();
            pronun = info.getUnnamed() ? info.getPronun() : null;
        }
        return pronun;
    }

    @Override
    public String getSubtitleAt(final int n) throws MapRuntimeException {
        String pronun = null;
        if (!this.session.isStaticTrip()) {
            if (n == -3) {
                pronun = null;
            }
            else {
                final CollapsedManeuverInfo maneuver = this.findManeuver(n);
                if (maneuver.getBaseManeuver() == null) {
                    throw new MapRuntimeException("invalid maneuver");
                }
                final DataRoadInfo currentRoadInfo = maneuver.getBaseManeuver().getCurrentRoadInfo();
                pronun = null;
                // Only an unnamed current road yields a pronunciation, matching getAddressAt for
                // the turn road.
                if (currentRoadInfo.getUnnamed()) {
                    pronun = currentRoadInfo.getPronun();
                }
            }
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            final DataRoadInfo currentRoadInfo2 = this.session.getRouteInfo().getManeuver(n).getCurrentRoadInfo();
            pronun = null;
            if (currentRoadInfo2.getUnnamed()) {
                pronun = currentRoadInfo2.getPronun();
            }
        }
        return pronun;
    }

    @Override
    public String getDescriptionAt(final int n) throws MapRuntimeException {
        String primary;
        if (!this.session.isStaticTrip()) {
            final CollapsedManeuverInfo maneuver = this.findManeuver(n);
            if (maneuver.getBaseManeuver() == null) {
                throw new MapRuntimeException("null base maneuver");
            }
            primary = maneuver.getBaseManeuver().getTurnRoadInfo().getPrimary();
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            primary = this.session.getRouteInfo().getManeuver(n).getTurnRoadInfo().getPrimary();
        }
        return primary;
    }

    @Override
    public Place getOriginPlace() throws MapRuntimeException {
        if (this.destination == null) {
            throw new MapRuntimeException("null destination");
        }
        return this.destination;
    }

    @Override
    public String getDetailAt(final int n) throws MapRuntimeException {
        final NavManeuver baseManeuver = this.findBaseManeuver(n);
        if (baseManeuver.getForTurnGuidancePoint() == null) {
            throw new MapRuntimeException("TGppreppronun not exist.");
        }
        return baseManeuver.getForTurnGuidancePoint().getPrepPronunKey();
    }

    @Override
    public String getSummaryAt(int n) throws MapRuntimeException {
        if (!this.alternateAudio) {
            // Same side effect as getNoteAt, here for the prepare guidance point.
            this.spokenFallback = true;
        }
        final NavManeuver baseManeuver = this.findBaseManeuver(n);
        if (baseManeuver.getForPrepareGuidancePoint() == null) {
            throw new MapRuntimeException("PGppronu not exist.");
        }
        return baseManeuver.getForPrepareGuidancePoint().getGuidancePointPronunKey();
    }

    @Override
    public String getUrlAt(int n) throws MapRuntimeException {
        final NavManeuver baseManeuver = this.findBaseManeuver(n);
        if (baseManeuver == null || baseManeuver.getForPrepareGuidancePoint() == null) {
            throw new MapRuntimeException("PGppreppronun not exist.");
        }
        return baseManeuver.getForPrepareGuidancePoint().getPrepPronunKey();
    }

    @Override
    public String getLabelAt(int n) throws MapRuntimeException {
        final NavManeuver baseManeuver = this.findBaseManeuver(n);
        if (baseManeuver.getLaneInformation() == null) {
            throw new MapRuntimeException("Lane ProunKey not exist.");
        }
        return baseManeuver.getLaneInformation().getPronunKey();
    }

    @Override
    public String getIconAt(final int n) throws MapRuntimeException {
        final NavManeuver baseManeuver = this.findBaseManeuver(n);
        if (baseManeuver.getTurnRoadInfo().getExitPronun() == null) {
            throw new MapRuntimeException("ExitNumber not exist.");
        }
        return baseManeuver.getTurnRoadInfo().getExitPronun();
    }

    @Override
    public boolean isRunning() {
        boolean b;
        if (this.session != null) {
            b = ((NavigationStateImpl)this.session.getNavigationState()).isActiveState();
        }
        else {
            // With no session, the state reports ready.
            b = true;
        }
        return b;
    }

    @Override
    public boolean isTimedOut() throws MapRuntimeException {
        return !this.session.isStaticTrip();
    }

    @Override
    public boolean isDirty() {
        // True only when a session exists and its total delay is above zero.
        return this.getDeadline() > 0L;
    }

    @Override
    public boolean isRetry() {
        // Fails with a runtime error if there is no session, as after release().
        return ((NavRouteInfo)this.session.getRouteInfo()).getRouteIndex() > 0;
    }

    @Override
    public boolean isInRange(final int n, final int n2) {
        boolean booleanValue;
        // Lane audio is offered only when the lane gate is open and isSame is false for the same
        // arguments. A speakable guidance point therefore always suppresses lane audio.
        if ((!this.lanePending || this.laneFlag) && !this.isSame(n, n2)) {
            final NavManeuver baseManeuver = this.findBaseManeuver(n);
            if (baseManeuver.getLaneInformation() != null) {
                final String prepPronunKey = baseManeuver.getLaneInformation().getPrepPronunKey();
                final String pronunKey = baseManeuver.getLaneInformation().getPronunKey();
                // Both lane keys must be non-null and both must resolve to voice files. One
                // missing key makes the whole lane announcement unavailable.
                booleanValue = (prepPronunKey != null && pronunKey != null && isVoiceAvailable(prepPronunKey) && isVoiceAvailable(pronunKey));
            }
            else {
                booleanValue = false;
            }
        }
        else {
            booleanValue = false;
        }
        return booleanValue;
    }

    @Override
    public boolean isSame(final int n, final int n2) {
        boolean booleanValue = false;
        // Each setter sets a pending flag together with its value, and the matching reset clears
        // only the pending flag. So a gate closes only after setRunning(false) or
        // setActive(false), and it opens again after refresh() or clearErrors(). When alternate
        // audio is on, the prep gate is skipped.
        if ((!this.guidancePending || this.guidanceFlag) && (this.alternateAudio || !this.prepPending || this.prepFlag)) {
            final GuidancePoint guidancePoint = this.getGuidancePoint(n, n2);
            if (guidancePoint != null) {
                final String prepPronunKey = guidancePoint.getPrepPronunKey();
                final String guidancePointPronunKey = guidancePoint.getGuidancePointPronunKey();
                // The point counts as speakable if both keys have voice files on their own, or if
                // one combined entry exists under "prep+guidance", joined with '+'.
                booleanValue = ((isVoiceAvailable(prepPronunKey) && isVoiceAvailable(guidancePointPronunKey)) || isVoiceAvailable(prepPronunKey + '+' + guidancePointPronunKey));
            }
            else {
                booleanValue = false;
            }
        }
        return booleanValue;
    }

    @Override
    public boolean isExpiredAt(final int n) throws MapRuntimeException {
        boolean unnamed;
        if (!this.session.isStaticTrip()) {
            if (n == -3) {
                unnamed = false;
            }
            else {
                final CollapsedManeuverInfo maneuver = this.findManeuver(n);
                if (maneuver.getBaseManeuver() == null) {
                    throw new MapRuntimeException("invalid maneuver");
                }
                unnamed = maneuver.getBaseManeuver().getTurnRoadInfo().getUnnamed();
            }
        }
        else {
            if (n >= this.session.getRouteInfo().getManeuverCount()) {
                throw new MapRuntimeException("invalid maneuver");
            }
            unnamed = this.session.getRouteInfo().getManeuver(n).getTurnRoadInfo().getUnnamed();
        }
        return unnamed;
    }

    @Override
    public void setAttributes(final Hashtable voiceFiles) {
        // The table reference is stored as given. Changes the caller later makes to it are seen by
        // isVoiceAvailable and getAttributes.
        this.voiceFiles = voiceFiles;
    }

    @Override
    public void selectIndex(final int trafficType) {
        this.trafficType = trafficType;
    }

    @Override
    public void setActive(final boolean prepFlag) {
        this.prepFlag = prepFlag;
        this.prepPending = true;
    }

    @Override
    public void setAvailable(final boolean alternateAudio) {
        this.alternateAudio = alternateAudio;
    }

    @Override
    public void setComplete(final boolean unnamedAllowed) {
        this.unnamedAllowed = unnamedAllowed;
    }

    @Override
    public void setEnabled(final boolean active) {
        this.active = active;
    }

    @Override
    public void setIncident(final TrafficIncidentPlace incidentPlace) {
        this.incidentPlace = incidentPlace;
    }

    @Override
    public void setIndex(final int overrideValue) {
        this.overrideValue = overrideValue;
        // The override stays in effect until start() is called.
        this.overrideSet = true;
    }

    @Override
    public void setLoaded(final boolean laneFlag) {
        this.laneFlag = laneFlag;
        this.lanePending = true;
    }

    @Override
    public void setOffline(final boolean stackAllowed) {
        this.stackAllowed = stackAllowed;
        this.stackRequested = true;
    }

    @Override
    public void setPaused(final boolean announceFlag) {
        this.announceFlag = announceFlag;
        this.announcePending = true;
    }

    @Override
    public void setPlace(final Place destination) {
        this.destination = destination;
    }

    @Override
    public void setPreferences(final Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void setRouteOptions(final RouteOptions routeOptions) {
        this.routeOptions = routeOptions;
    }

    @Override
    public void setRunning(final boolean guidanceFlag) {
        this.guidanceFlag = guidanceFlag;
        this.guidancePending = true;
    }

    @Override
    public void setSelected(final boolean spokenNames) {
        this.spokenNames = spokenNames;
    }

    @Override
    public void setValid(final boolean trafficAlert) {
        this.trafficAlert = trafficAlert;
    }

    @Override
    public void setVisible(final boolean spokenFallback) {
        this.spokenFallback = spokenFallback;
    }
}
