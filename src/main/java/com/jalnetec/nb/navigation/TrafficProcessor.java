/*
 * Turns route traffic data into congestion, in-congestion and incident announcements on each
 * navigation fix, and runs the traffic query conversation with the server. process() caches the
 * trip's route info, traffic state and announcement state, then runs processCongestion,
 * processInCongestion and processIncident in that order, writing into TrafficState and
 * AnnouncementState. Queries go through requestTraffic, which allows one outstanding
 * TrafficNotifyRequest, throttles by a preference delay and retries the initial query.
 * trafficReplyReceived closes the query and may flag an update announcement, and a traffic SMS
 * whose value matches the current traffic data triggers a new query.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.IRoutePosition;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.internal.data.TrafficFlowData;
import com.jalnetec.nb.internal.data.TrafficRegionData;
import com.jalnetec.pal.gps.GPSPosition;

import sdk.DebugLog;
import sdk.NavTrip;
import sdk.NavigationContext;
import sdk.NavigationStateImpl;
import sdk.NavRouteInfo;
import sdk.ResourceManager;
import sdk.RouteTrafficInformation;
import sdk.SmsHandler;
import sdk.SmsMessage;
import sdk.TrafficNotifyRequest;

public class TrafficProcessor extends NavProcessor implements SmsHandler {

    /**
     * Minimum relative growth, in percent, of the trip delay percentage between replies before an
     * update announcement is flagged in trafficReplyReceived.
     */
    static final int MIN_DELAY_INCREASE_PERCENT = 50;
    
    /**
     * Distance from an upcoming congestion: congestion further away than this is considered for announcement,
     * in-congestion within this distance is announced.
     */
    static final int NEAR_DISTANCE_LIMIT = 150;

    /**
     * The outstanding request; set in requestTraffic and cleared by trafficReplyReceived or
     * destroy.
     */
    private TrafficNotifyRequest trafficRequest;

    /**
     * Incident count for maneuver 0 when a query is sent; it is used only in QA logging, against
     * the count after the reply.
     */
    private int incidentCountAtQuery;

    private NavigationStateImpl navigationState;

    private NavTrip navContext;

    private AnnouncementState announceState;
    
    /**
     * Baseline trip delay percentage, recorded while waiting for the initial traffic announcement
     * and after each ready reply; volatile so writes are visible across threads.
     */
    private volatile double lastTripDelayPercentage;

    private TrafficState trafficState;

    private NavRouteInfo routeInfo;

    /**
     * Allows only one query at a time; set in requestTraffic and cleared by trafficReplyReceived
     * or destroy.
     */
    private boolean queryInProgress = false;
    
    /**
     * Once true, sendTrafficQuery continues the conversation with STATE_IN_PROGRESS instead of
     * starting it again with STATE_START.
     */
    boolean queryCompleted = false;
    
    /**
     * Time in milliseconds of the last accepted query attempt; -1 lets the throttle in
     * requestTraffic pass on the next call.
     */
    private long lastQueryTime = -1;
    
    /**
     * Remaining repeats of the initial query; counted down only while retrying is true.
     */
    private int retriesLeft;
    
    /**
     * True while the first query is repeated after not-ready replies; it also switches the
     * throttle to the initial delay preference.
     */
    private boolean retrying = false;

    TrafficProcessor(NavigationContext navigationContext) {
        super(navigationContext);
        if (!navPreferences.isPedestrianNavigation()) {
            // Registration makes processSMS receive messages; pedestrian navigation never
            // registers, and destroy or state 8 unregisters.
            ResourceManager.getInstance().register(this);
        }
    }

    /**
     * Picks the upcoming congestion and announces it when it is in range.
     * 
     * @param currentManeuver
     *            the current maneuver number
     * @param currTripLocation
     *            the current distance from the start of the trip
     */
    private void processCongestion(int currentManeuver, double currTripLocation) {
        DebugLog.logTrafficInfo("Process Congestion");
        // Find next unannounced congestion from current location.
        TrafficRegionData nextUnannouncedCongestion = ((RouteTrafficInformation) navContext.getTrafficInfo()).findRegion(
                currentManeuver, currTripLocation, 31, false);
        // Check if current upcoming congestion has already expired.
        TrafficRegionData currentUpcomingCongestion = trafficState.getNextCongestion();

        if(BuildConfig.DEBUG) {
            DebugLog.logTrafficInfo("Current Upcoming Congestion: " + currentUpcomingCongestion);
            DebugLog.logTrafficInfo("Next Unannounced Congestion: " + nextUnannouncedCongestion);
        }

        if (currentUpcomingCongestion != null) {
            // The stored congestion counts as passed once the truncated location exceeds its trip
            // offset plus getReferenceSpeed(); e.g. 1200 and 400 give 1600, so location 1600.9
            // keeps it and 1601 clears it.
            if (((int) currTripLocation) > (int)(currentUpcomingCongestion.getTripOffset() + currentUpcomingCongestion.getReferenceSpeed())) {
                // Our current upcoming is going to be ignored. Reset it.
                DebugLog.logTrafficInfo("Current Upcoming Congestion end is crossed");
                // After clearing, the freshly found congestion, if any, goes through the range
                // check below.
                trafficState.setNextCongestion(null);
            }
            else if(nextUnannouncedCongestion != null 
                    && ((int)nextUnannouncedCongestion.getTripOffset()) < (int)(currentUpcomingCongestion.getTripOffset())) {
                // The next unannounced congestion is closer than the current upcoming one, so it replaces it.
                double distanceToNextUnAnnouncedCongestion = nextUnannouncedCongestion.getTripOffset() - currTripLocation;
                DebugLog.logTrafficInfo("Next Unannounced Congestion is closer than the current one.");
                // A nearer congestion replaces the stored one at once and skips the range check
                // below.
                announceCongestion(nextUnannouncedCongestion, distanceToNextUnAnnouncedCongestion);
                return;
            }
            else {
                // currentUpcomingCongestion is still valid. use it instead of nextUnannouncedCongestion
                DebugLog.logTrafficInfo("currentUpcomingCongestion is still valid. remaining: " + (currentUpcomingCongestion.getTripOffset()-currTripLocation));
                // The stored congestion then goes through the range check and, if still in range,
                // is re-announced with a refreshed distance.
                nextUnannouncedCongestion = currentUpcomingCongestion;
            }
        }
        
        if (nextUnannouncedCongestion == null) {
            return; // No congestion to process. So just return.
        }
        double distanceToNextCongestion = nextUnannouncedCongestion.getTripOffset() - currTripLocation ;

        // Announced only when the distance is above NEAR_DISTANCE_LIMIT and at most the minimum
        // announcement distance; e.g. with 2000 at location 1000, offset 1800 (800 away) is
        // announced, 1100 (100 away) is left to processInCongestion, and 3500 (2500 away) waits.
        if(distanceToNextCongestion > NEAR_DISTANCE_LIMIT 
                && distanceToNextCongestion <= navPreferences.getMinimumDistanceBeforeTrafficAnnouncement())
        {
            announceCongestion(nextUnannouncedCongestion, distanceToNextCongestion);
        } else {
            DebugLog.logTrafficInfo("Next congestion is out of range, ignoring it. distanceToNextCongestion="
                            + distanceToNextCongestion);
        }

    }

    /**
     * @param incidentPlace
     *            the incident to store as the next incident
     * @param distanceToIncident
     *            the distance from the current location to the incident
     */
    private void announceIncident(TrafficIncidentPlace incidentPlace, double distanceToIncident) {
        int severity = incidentPlace.getSeverity();
        // set traffic cue.
        trafficState.setNextIncidentDistance(distanceToIncident);
        trafficState.setNextIncidentSeverity(severity);
        trafficState.setNextIncidentManeuver(incidentPlace.getManNumber());
        trafficState.setNextIncident(incidentPlace);
        // if never announced, set announcement state.
        if (!incidentPlace.announced) {
            announceState.setIncidentPlace(incidentPlace);
        }
    }

    /**
     * @param congestion
     *            the congestion to store as the next congestion
     * @param congestionDistance
     *            the distance from the current location to the congestion
     */
    private void announceCongestion(TrafficRegionData congestion, double congestionDistance) {
        trafficState.setNextCongestion(congestion);
        trafficState.setNextCongestionDistance(congestionDistance);
        trafficState.setNextCongestionManeuver(congestion.getManeuverNumber());
        trafficState.setNextCongestionSeverity(congestion.getCongestionStatus());
        trafficState.setNextCongestionLength(congestion.getLength());            
        // TrafficState always follows the latest pick, old regions included; only regions not
        // marked old are queued for announcement.
        if (!congestion.isOld()) {
            announceState.setCongestionDataTrafficRegion(congestion);
            if(BuildConfig.DEBUG) {
                DebugLog.logTrafficInfo("Congestion to announce: " + congestion);
            }
            
        }
    }

    /**
     * Sends a query with the given state command, and init marks a query that may arm the retry
     * counter. It returns false when another query is outstanding, the throttle window has not
     * passed, or traffic is disabled for the route.
     */
    private boolean requestTraffic(String cmd, boolean init) {
        if (queryInProgress) {
            if (BuildConfig.QA_LOGGING) {
                QALogger.logMessage("Another traffic query in progress");
            }
            return false;
        }
        
        // While the initial query is being retried, the initial delay preference replaces the
        // normal notify delay as the minimum gap.
        int trafficDelay = navPreferences.getTrafficNotifyDelay();
        if (retrying) {
            trafficDelay = navPreferences.getTrafficNotifyInitialDelay();
        }
        long currentTime = System.currentTimeMillis();
        // E.g. with a delay of 60000 and a last query 45000 ms ago the call is ignored; with
        // lastQueryTime at -1 the gap is the whole current time, so the call passes.
        if (currentTime - lastQueryTime < trafficDelay) {
            // ignore call because already one sent within traffic period!
            return false;
        }
        // The timestamp is taken before the traffic-enabled check, so an attempt rejected there
        // still starts a new throttle window.
        lastQueryTime = currentTime;   

        if( navContext != null && navContext.getRouteParameters() != null && 
                navContext.getRouteParameters().getRouteConfiguration() != null && 
                navContext.getRouteParameters().getRouteConfiguration().isEnabled(RouteConfiguration.TRAFFIC)) {
                
            if (BuildConfig.QA_LOGGING) {
                if(retrying)
                    QALogger.logMessage("Retry TrafficQuery");
                else
                    QALogger.logMessage("Send TrafficQuery");
            }
            if (((RouteTrafficInformation)navContext.getTrafficInfo()).getTrafficData() != null) {
                incidentCountAtQuery = ((RouteTrafficInformation)navContext.getTrafficInfo()).getTrafficIncidentsCount(0);
                queryInProgress = true;
                // Retries are armed only by an init query made while not already retrying, with
                // the count taken from the traffic notify retries preference.
                if (!retrying) {
                    if (init) {
                        retrying = true;
                        retriesLeft = navPreferences.getTrafficNotifyRetries();
                    }
                }
                // The request carries the state command, the distance travelled so far and the
                // value of the current traffic data.
                TrafficParameters trq = new TrafficParameters(cmd, 
                        getPositionInProgress(), 
                        ((RouteTrafficInformation)navContext.getTrafficInfo()).getTrafficData().getValue());
                trafficRequest = new TrafficNotifyRequest(navContext, trq, this);
                trafficRequest.reset();
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Looks up the next region with filter value 32 and queues an in-congestion announcement when
     * it starts within NEAR_DISTANCE_LIMIT and is long enough; unlike processCongestion it keeps
     * no stored region.
     */
    private void processInCongestion(int currentManeuver, double currTripLocation) {

        DebugLog.logTrafficInfo("Process In Congestion");
        // Find next unannounced InCongestion from current location.
        TrafficRegionData nextUnAnnouncedCongestion = ((RouteTrafficInformation) navContext.getTrafficInfo())
                .findRegion(currentManeuver,
                        currTripLocation, 32, false);
        if(BuildConfig.DEBUG) {
            DebugLog.logTrafficInfo("Next Unannounced In Congestion: " + nextUnAnnouncedCongestion);
        }
        if (nextUnAnnouncedCongestion == null) {
            return;
        }
        double distanceToNextInCongestion = nextUnAnnouncedCongestion.getTripOffset()
                - currTripLocation;
        // The value from getReferenceSpeed() serves here as the congestion length checked against
        // the minimum length preference.
        double totalCongestionLength = nextUnAnnouncedCongestion.getReferenceSpeed();
        
        // Negative distances also pass, so a region whose start is already behind, e.g. offset 900
        // at location 1000 (-100), still qualifies.
        if (distanceToNextInCongestion <= NEAR_DISTANCE_LIMIT) {
            if(totalCongestionLength >= navPreferences.getMinimumLengthOfCongestionRequired()) {
                // Only the length and severity are written to TrafficState; the stored next
                // congestion and its distance stay as processCongestion left them.
                trafficState.setNextCongestionLength(totalCongestionLength);
                trafficState.setNextCongestionSeverity(nextUnAnnouncedCongestion.getCongestionStatus());                
                announceState.setInCongestionDataTrafficRegion(nextUnAnnouncedCongestion);
            } else {
                DebugLog.logTrafficInfo("Next In Congestion doesn't have minimum required congestion length, ignoring it. totalCongestionLength="
                        + totalCongestionLength);
            }
        } else {
            DebugLog.logTrafficInfo("Next In Congestion is beyond minimum traffic distance, ignoring it. distanceToNextInCongestion="
                            + distanceToNextInCongestion);
        }

    }

    /**
     * Mirrors processCongestion for incidents: it keeps the stored incident until its start is
     * passed, replaces it with a nearer one, and announces within the minimum announcement
     * distance.
     */
    private void processIncident(int currentManeuver, double currTripLocation) {

        // Check if current upcoming Incident has already expired.
        TrafficIncidentPlace currentUpcomingIncident = trafficState.getNextIncident();
        TrafficIncidentPlace nextUnannouncedIncident = ((RouteTrafficInformation) navContext.getTrafficInfo()).
            findIncident(currentManeuver, currTripLocation, true, true);
        
        if(BuildConfig.DEBUG) {
            DebugLog.logTrafficInfo( "Incident current" + currentUpcomingIncident);
            DebugLog.logTrafficInfo( "Incident Ahead" + nextUnannouncedIncident);
        }
            
        if (currentUpcomingIncident != null) {
            // Passed once the truncated location exceeds the truncated incident distance; e.g. an
            // incident at 2500.7 is kept at location 2500.9 (both 2500) and cleared at 2501.
            if( (int)currTripLocation > (int)currentUpcomingIncident.getDistanceFromStartOfTrip())
            {
                // currently upcoming Incident is expired. clean it.
                trafficState.setNextIncident(null);
                
            }
            else if(nextUnannouncedIncident != null 
                    && (int)nextUnannouncedIncident.getDistanceFromStartOfTrip() 
                    < (int)currentUpcomingIncident.getDistanceFromStartOfTrip())
            {
                // nextUnannouncedIncident is closer than current one. replace it.
                double distanceToNextUnAnnouncedIncident = nextUnannouncedIncident.getDistanceFromStartOfTrip() - currTripLocation;
                // The nearer incident is announced at once, without the distance check below.
                announceIncident(nextUnannouncedIncident, distanceToNextUnAnnouncedIncident);
                return;
            } else {
                // currentUpcomingIncident is still valid. use it instead of nextUnannouncedIncident
                DebugLog.logTrafficInfo("Else replace because nextIncident is still valid. remaining: " + (currentUpcomingIncident.getDistanceFromStartOfTrip()-currTripLocation));
                nextUnannouncedIncident = currentUpcomingIncident;
        }
        }
        
        if(nextUnannouncedIncident != null) {
            double distanceToNextIncident = nextUnannouncedIncident.getDistanceFromStartOfTrip() - currTripLocation;
            DebugLog.logTrafficInfo("Dist to Incident " + distanceToNextIncident);
        
            // Unlike congestions there is no lower bound, so any incident up to the preference
            // distance, however close, is announced.
            if ( distanceToNextIncident <= navPreferences.getMinimumDistanceBeforeTrafficAnnouncement()) {
                announceIncident(nextUnannouncedIncident, distanceToNextIncident);
            }
        }

    }

    /**
     * On a match with the current traffic data value, lastQueryTime is reset to -1 so the throttle
     * passes at once; init true also arms retries if none are running.
     */
    void handleTrafficSms(String data) {
        if(navContext != null) {
            if(navContext.getRouteParameters().getRouteConfiguration().isEnabled(RouteConfiguration.TRAFFIC) && 
                    navContext.getTrafficInfo() != null) 
            {
                TrafficFlowData tfd = ((RouteTrafficInformation)navContext.getTrafficInfo()).getTrafficData();
                if (tfd != null && tfd.getValue().equals(data)) {
                    lastQueryTime = -1; 
                    requestTraffic(TrafficParameters.STATE_IN_PROGRESS, true);
                } else {
                    if (BuildConfig.QA_LOGGING) {
                        QALogger.logMessage("Traffic SMS not match");
                    }
                }
            }
        }
    }

    /**
     * Clears the query flags and cached trip references and unregisters from ResourceManager, so
     * the instance keeps no trip state afterwards.
     */
    public void destroy() {
        if (queryInProgress && trafficRequest != null) {
            trafficRequest.start();
        }
        trafficRequest = null;
        queryInProgress = false;
        navigationState = null;
        announceState = null;
        navPreferences = null;
        routeInfo = null;
        trafficState = null;
        navContext = null;
        context = null;
        ResourceManager.getInstance().unregister(this);
    }

    /**
     * Distance travelled: total route distance minus the trip distance after the current position;
     * e.g. 10000 and 6000 give 4000, truncated to long.
     */
    public long getPositionInProgress() {
        return (long) (navContext.getRouteInfo().getTotalDistance() - 
                            navContext.getNavigationState().getCurrRoutePos().getTripDistanceAfter());
    }

    /**
     * Only state 8 is handled: it sends a final STATE_COMPLETED query and unregisters; in
     * pedestrian navigation every state is ignored.
     */
    public void onStateChanged(int state) {
        if (!navPreferences.isPedestrianNavigation()) {                
            switch (state) {
                    case 8: {
                        requestTraffic(TrafficParameters.STATE_COMPLETED, false);
                        ResourceManager.getInstance().unregister(this);
                        break;
                    }
            }
        }

    }

    /**
     * Runs on each GPS fix. It skips pedestrian navigation and routes without traffic, then caches
     * the trip objects the other methods read and clears the traffic announcement state before it
     * is worked out again.
     */
    public void process(GPSPosition gps, NavTrip ctx, NavListener listener) throws NBException {
        super.process(gps, ctx, listener);
    
        if (navPreferences.isPedestrianNavigation()) {
            return;
        }
        
        DebugLog.logTrafficInfo("TrafficProcessor.process");

        if(!ctx.getRouteParameters().getRouteConfiguration().isEnabled(RouteConfiguration.TRAFFIC)) {
            DebugLog.logTrafficInfo("Traffic Not Enabled ");
            return;
        }
        navContext = ctx;
        routeInfo = (NavRouteInfo) ctx.getRouteInfo();
        trafficState = ctx.getTrafficState();
        navigationState = (NavigationStateImpl) ctx.getNavigationState();
        announceState = ctx.getAnnounceState();
        announceState.resetTrafficAnnouncementState();
        // Wait for the initial traffic announcement before processing traffic items
        if (!ctx.getAnnounceState().isInitialTrafficAnnounced()) {
            // Until the initial traffic announcement only the baseline is kept, so
            // trafficReplyReceived measures growth from the route's starting delay.
            lastTripDelayPercentage = ctx.getRouteInfo().getTripDelayPercentage();
            DebugLog.logTrafficInfo("Waiting for Initial Traffic. lastDT: "+lastTripDelayPercentage);
            return;
        }

        // get current maneuver and current location
        int currentManeuver = ctx.getNavigationState().getCurrManeuverNumber();
        double currTripLocation = 0;
        // A negative maneuver number is clamped to 0 and the location stays 0.
        if (currentManeuver < 0) {
            currentManeuver = 0;
        } else {
            IRoutePosition position = navigationState.getCurrRoutePos();
            if(position != null ) {
                // E.g. a total of 10000 with 300 left in the maneuver and 6000 after it gives a
                // location of 3700.
                currTripLocation = routeInfo.getTotalDistance() - (position.getManeuverDistanceRemaining() + position.getTripDistanceAfter());
            }
        }

        DebugLog.logTrafficInfo("Curr Man=" + currentManeuver
                + " Current Loc=" + currTripLocation);

        // All three steps read the same maneuver and location, and the listener is told only after
        // all of them have updated the state.
        processCongestion(currentManeuver, currTripLocation);
        processInCongestion(currentManeuver, currTripLocation);
        processIncident(currentManeuver, currTripLocation);
        if(BuildConfig.QA_LOGGING) {
            QALogger.logTrafficState(currentManeuver, navigationState.getTurnRemainDistance(), (int)routeInfo.getActualTripTime(currentManeuver), (int)routeInfo.getTotalTripDelaySeconds(currentManeuver), routeInfo.getTripDelayPercentage());
        }
        listener.onTrafficUpdated(ctx);
    }
    
    public boolean processSMS(SmsMessage msg){
        // type 1 is a traffic SMS, parameter 2 carries its traffic data value
        if (msg.getType() == 1) {
            if (BuildConfig.QA_LOGGING) {
                QALogger.logSMS("Traffic SMS");
            }
            this.handleTrafficSms(msg.getParameter(2));
            return true;
        }
        return false;
    }
    
    /**
     * Restarts the conversation: the next sendTrafficQuery sends STATE_START again, the throttle
     * is cleared, and process waits for a new initial traffic announcement.
     */
    public void reset(){
        super.reset();
        DebugLog.logTrafficInfo("Traffic Processor reset");
        queryCompleted = false;
        lastQueryTime = -1;
        retriesLeft = navPreferences.getTrafficNotifyRetries();
        if (announceState != null) {
            announceState.setInitialTrafficAnnounced(false);
        }
    }

    /**
     * The first query starts the conversation with retries armed; once a reply is ready or the
     * retries run out, later queries continue it.
     */
    public void sendTrafficQuery() {
        if (queryCompleted) {
            requestTraffic(TrafficParameters.STATE_IN_PROGRESS, false);
        } else {
            requestTraffic(TrafficParameters.STATE_START, true);
        }
    }
    
    public void trafficReplyReceived(boolean notReady, boolean hasTrafficElements) {
        if (queryInProgress) {
            queryInProgress = false;
            trafficRequest = null;
            double newTripDelayPercentage = navContext.getRouteInfo().getTripDelayPercentage();
            if (BuildConfig.QA_LOGGING) {
                QALogger.logMessage("tra.reply NotReady " + notReady + " Tra.Elems. " + hasTrafficElements);
                QALogger.logMessage("Old Delay " + lastTripDelayPercentage);
                QALogger.logMessage("New Delay " + newTripDelayPercentage);
                QALogger.logTrafficUpdate(((RouteTrafficInformation)navContext.getTrafficInfo()).getTrafficIncidentsCount(0),
                    incidentCountAtQuery, (int)(newTripDelayPercentage - lastTripDelayPercentage));
            }
            
            // A not-ready reply only counts down retries of the initial query; when retriesLeft
            // reaches 0 the conversation counts as completed anyway.
            if (notReady) {
                if(retrying) {
                    QALogger.logMessage("TrafficQuery failed, remain retries: " + (retriesLeft-1));
                    retriesLeft--;    
                    if (retriesLeft <= 0) {
                        retrying = false;
                        queryCompleted = true;
                    }
                }
            } else {
                retrying = false;
                queryCompleted = true;
                
                // calculate new delay
                if (newTripDelayPercentage > lastTripDelayPercentage) {
                    // Growth is checked only while the actual trip time from the current maneuver
                    // is at least the minimum time left preference.
                    if (routeInfo.getActualTripTime(navContext.getNavigationState().getCurrManeuverNumber())
                            >= navPreferences.getMinimumTimeLeftForTrafficUpdate()) {
                        // Relative growth: a baseline of 10 and a new value of 16 give 60 percent,
                        // which reaches MIN_DELAY_INCREASE_PERCENT; with a zero baseline the new
                        // percentage itself is used, so 40 does not.
                        double increase = lastTripDelayPercentage != 0 ?
                            ((newTripDelayPercentage - lastTripDelayPercentage) / lastTripDelayPercentage) * 100 :
                                newTripDelayPercentage;
                            if (increase >= MIN_DELAY_INCREASE_PERCENT) {
                                DebugLog.logTrafficInfo("Traffic update announcement");
                                DebugLog.logTrafficInfo("lastDT:"+lastTripDelayPercentage+" newDT:"+newTripDelayPercentage+" increasePercentage:"+increase);
                                navContext.getAnnounceState().setUpdateTrafficAnnouncementAvailable(true);
                            }
                    }
                }
                // The baseline moves on every ready reply, even when nothing was flagged, so
                // growth is always measured from the previous reply.
                lastTripDelayPercentage = newTripDelayPercentage;
                routeInfo.recomputeTotals();
            }
        } else {
            // A reply with no query outstanding, e.g. one arriving after destroy, is logged and
            // ignored.
            DebugLog.logTrafficWarning("TP trafficReplyReceived when not expecting it!!!!!!! ");
        }
    }
}
