/*
 * Runs route requests and turns their replies into trips for a RouteListener. startRequest records
 * the parameters, derives the detour and enhanced-route modes, creates a RouteRequestTask and
 * marks a request in flight. The TransactionListener callbacks clear that flag and report
 * progress, completion, errors or timeouts, retrying a complete-route request up to three times.
 * processRouteReply creates one NavTrip per route, parses and links their route infos, prepares
 * each error-free trip and hands the list to dispatchResult, which picks the listener method from
 * the change-options, detour and recalc flags. With enhanced routing, a partial route comes first,
 * then params switch to fetch the complete route.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.IConfigData;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.internal.network.HashUtil;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.navigation.GuidanceInformation;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteConfiguration;
import com.jalnetec.nb.navigation.RouteHandler;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.nb.navigation.RouteListener;
import com.jalnetec.nb.navigation.RouteParameters;
import com.jalnetec.nb.navigation.VectorMapInformation;
import com.jalnetec.pal.gps.Point;
import com.jalnetec.util.MathUtil;
import com.jalnetec.util.Spatial;

import java.util.Vector;

public class RouteRequestHandler extends RouteHandler implements TransactionListener
{
    private RouteListener       listener;
    private QueryListener       queryListener;
    private NBContext           context;
    private RouteParameters     params;
    private RouteRequestTask    query;
    private Preferences         preferences;
    /**
     * Volatile so that isRequestInProgress sees updates made on other threads. It is set by
     * startRequest and cleared by onSuccess, onFailure, onCancel and onReply.
     */
    private volatile boolean    requestInFlight;
    /**
     * The constructors set at most one of configData and guidanceInfo, and newTrip prefers
     * configData.
     */
    private IConfigData[]       configData;
    private GuidanceInformation guidanceInfo;

    /**
     * Set by startRequest from params.isDetour. Together with recalcMode and changeRouteOptions,
     * it selects the listener method in dispatchResult.
     */
    private boolean             detourMode                 = false;
    private boolean             recalcMode                 = false;
    private boolean             changeRouteOptions         = false;
    /**
     * True while processRouteReply runs; it stops setPreviousTrip from notifying the query
     * listener in the middle of a reply.
     */
    private boolean             replyInProgress            = false;
    private boolean             enhancedRoute              = false;
    /**
     * Trip whose navigation state new trips inherit in createTrips; its route info becomes
     * routeInfo.
     */
    private NavTrip             previousTrip;
    /**
     * Trip whose state carryOverState moves into the next trip under enhanced routing;
     * setPendingTrip alternates it between a trip and null.
     */
    private NavTrip             pendingTrip;
    /**
     * Counts consecutive failed or cancelled complete-route attempts; reset when a reply is
     * processed.
     */
    private int                 retryCount                 = 0;
    private NavRouteInfo        routeInfo;

    /**
     * Neither configData nor guidance information is set, so newTrip builds trips with a null
     * GuidanceInformation.
     */
    public RouteRequestHandler (RouteListener listener, NBContext context, Preferences preferences)
    {
        this (listener, context, preferences, (IConfigData[]) null);
    }

    public RouteRequestHandler (RouteListener listener, NBContext context, Preferences preferences, GuidanceInformation guidanceInfo)
    {
        this (listener, context, preferences, (IConfigData[]) null, guidanceInfo);
    }

    public RouteRequestHandler (RouteListener listener, NBContext context, Preferences preferences, IConfigData[] configData)
    {
        this (listener, context, preferences, configData, null);
    }

    private RouteRequestHandler (RouteListener listener, NBContext context, Preferences preferences, IConfigData[] configData,
            GuidanceInformation guidanceInfo)
    {
        this.listener = listener;
        this.preferences = preferences;
        this.context = context;
        this.configData = configData;
        this.guidanceInfo = guidanceInfo;
    }

    /**
     * Deals with passing routing data to the listener.
     * 
     * @param trips
     *            vector of Trips created by the route operation
     */
    private void dispatchResult (Vector trips)
    {
        // if we are requesting change route options, call that special method on the listener
        if (this.changeRouteOptions)
        {
            this.listener.onChangeRouteOptionsProcessed (trips);
            DebugLog.logFlaggedInfo (Debug.DEBUG_SOURCE_NAVIGATION, "onChangeRouteOptionsProcessed complete");
        }
        else if (this.detourMode && !this.recalcMode) // normal detour routes
        {
            this.listener.onDetourProcessed (trips);
            DebugLog.logFlaggedInfo (Debug.DEBUG_SOURCE_NAVIGATION, "onDetourProcessed complete");
        }
        else
        {
            // Normal route request
            if (this.recalcMode)
            {
                // A recalc delivers only the first trip.
                this.listener.onRecalcProcessed ((ITrip) trips.elementAt (0));
                DebugLog.logFlaggedInfo (Debug.DEBUG_SOURCE_NAVIGATION, "onRecalcProcessed complete");
            }
            else
            {
                this.listener.onRouteProcessed (trips);
                DebugLog.logFlaggedInfo (Debug.DEBUG_SOURCE_NAVIGATION, "onRouteProcessed complete");
            }
            // with enhanced routing a partial route is followed by a request for the complete route
            if (this.enhancedRoute)
            {
                // A partial route was delivered, so the next request must fetch the complete route
                // by its id. Params switch to a complete request, and the in-flight flag is
                // cleared so that a new startRequest is allowed.
                if (this.params.isPartialRequest () && hasPartialRoute (trips))
                {
                    this.params.setCompleteRouteId (this.routeInfo.getRouteID ());
                    this.params.setPartialRequest (false);
                    this.requestInFlight = false;
                    if (this.queryListener != null) this.queryListener.onQueryCompleted (1);
                }
                else
                    // this is the end of the partial route queries
                {
                    // Params are reset to partial mode for the next route only after a
                    // complete-route round.
                    if (this.params.getCompleteRouteId () != null)
                    {
                        this.params.setCompleteRouteId (null);
                        this.params.setPartialRequest (true);
                    }
                    if (this.queryListener != null) this.queryListener.onQueryCompleted (2);
                }
            }
            else
            {
                if (this.queryListener != null) this.queryListener.onQueryCompleted (2);
            }

        }
    }

    /**
     * Fills trips and outputArray with the same new trips, one per array slot. Each trip inherits
     * previousTrip's navigation state, the static flag from params and the session's vector map
     * information.
     */
    private void createTrips (Vector trips, NavTrip[] outputArray)
    {
        int count = outputArray.length;
        for (int i = 0; i < count; ++i)
        {
            NavTrip newTrip = newTrip ();
            // the navigation state from the old trip may need to be transferred
            preserveNavState (newTrip);

            if (params.isStaticTrip ())
                newTrip.setStaticTrip (true);
            newTrip.setVectorMapInfo ((VectorMapInformation) NBInternal.getInstance ().getSessionObject ());
            trips.addElement (newTrip);
        }
        // copyInto needs outputArray to be at least as long as trips; here both hold count
        // elements because the caller passes an empty vector.
        trips.copyInto (outputArray);
    }

    private void logRouteReply (NavRouteInfo routeInfo)
    {
        if (BuildConfig.QA_LOGGING)
        {
            NBQALogger.logRouteId (routeInfo.getRouteID ());
            NBQALogger.logPlace ("start", routeInfo.getOrigin ());
            NBQALogger.logPlace ("dest", routeInfo.getDestination ());

            // Falls back to the requested origin point when the reply carries no origin place.
            Place origin = routeInfo.getOrigin ();
            double startLat, startLon;
            if (origin == null)
            {
                startLat = this.params.getOriginPoint ().getLatitude ();
                startLon = this.params.getOriginPoint ().getLongitude ();
            }
            else
            {
                startLat = origin.getLocation ().getLatitude ();
                startLon = origin.getLocation ().getLongitude ();
            }

            NBQALogger.logRouteReply (
                    startLat, 
                    startLon, 
                    routeInfo.getDestination ().getLocation ().getLatitude (),
                    routeInfo.getDestination ().getLocation ().getLongitude (),
                    HashUtil.hexlify (routeInfo.getRouteID ()),
                    (byte)(routeInfo.endsAtDestination() ? 0x01:0x00));
        }
    }

    /**
     * Makes next take previous's endpoints through copyEndpoints. Nulls are rejected with
     * IllegalArgumentException, which processRouteReply turns into a failure.
     */
    private void linkRouteInfo (NavRouteInfo previous, NavRouteInfo next)
    {
        if (previous == null || next == null) throw new IllegalArgumentException ("invalid route info: null");

        // now we got origin, etc. from the previous so that they are the same
        next.copyEndpoints (previous);

    }

    /**
     * Readies an error-free trip. Under enhanced routing, a pending trip's state is carried over
     * first; then the latest GPS fix becomes the current fix.
     */
    private void prepareTrip (NavTrip trip)
    {
        if (this.enhancedRoute && this.hasPendingTrip ()) carryOverState (trip);

        if (this.params.getGpsHistory () != null) ((NavigationStateImpl) trip.getNavigationState ()).setCurrentFix (this.params.getGpsHistory ()
                .getLatest ());
        // && binds tighter than ||, so this is true for partial requests with enhanced routing and
        // for every request without it. Complete-route replies in enhanced mode skip this step.
        if (this.enhancedRoute && this.params.isPartialRequest () // request partial route
                || !this.enhancedRoute) // request complete route when enhancedRoute disabled
        {
            trip.getAnnounceState ().setInstructOnNext (true);
            computeStartupRegion ((NavRouteInfo) trip.getRouteInfo ());
        }
    }

    /**
     * Measures from the latest GPS fix, or else the origin place, to the first point of the first
     * maneuver. The radius is 1.5 times that distance, but no less than the off-route tolerance.
     * With a distance of 2000 and a tolerance of 500, the radius is max(3000, 500) = 3000.
     */
    private void computeStartupRegion (NavRouteInfo navRouteInfo)
    {
        if (navRouteInfo != null)
        {
            double originLat = 0, originLon = 0;
            double destLat = 0, destLon = 0;
            // Stays -1 when any coordinate is missing; a coordinate of exactly 0 also counts as
            // missing.
            double radius = -1;

            if (this.params.getGpsHistory () != null && this.params.getGpsHistory ().getLatest () != null)
            {
                originLat = this.params.getGpsHistory ().getLatest ().getLatitude ();
                originLon = this.params.getGpsHistory ().getLatest ().getLongitude ();
            }
            else if (this.params.getOrigin () != null)
            {
                originLat = this.params.getOrigin ().getLocation ().getLatitude ();
                originLon = this.params.getOrigin ().getLocation ().getLongitude ();
            }

            if (navRouteInfo != null && navRouteInfo.getManeuverCount () > 0)
            {
                DataPolyLine DataPolyline = navRouteInfo.getManeuver (0).getDataPolyLine ();
                if (DataPolyline != null && DataPolyline.getNumSegments () > 0)
                {
                    destLat = DataPolyline.getLat (0);
                    destLon = DataPolyline.getLon (0);
                }
            }

            if (originLat != 0 && originLon != 0 && destLat != 0 && destLon != 0)
            {
                double dist = Spatial.losDistance (originLat, originLon, destLat, destLon, null);
                radius = Math.max (1.5 * dist, this.preferences.getOrToleranceDist ());

                if (BuildConfig.QA_LOGGING) NBQALogger.logNavStartupRegion (destLat, destLon, radius, dist);
            }

            // The radius and the destination point are stored through these three setters.
            navRouteInfo.setCurrentTripDelay (radius);
            navRouteInfo.setDelayAccumulated (destLat);
            navRouteInfo.setTotalFreeFlowTime (destLon);

        }
    }

    /**
     * Acts only when a previous trip was set; otherwise the new trip keeps its own initial state.
     */
    private void preserveNavState (NavTrip newTrip)
    {
        if (previousTrip != null)
        {
            DebugLog.logNavigationInfo ("Preserving old Navigation State from previous trip");
            ((NavigationStateImpl) newTrip.getNavigationState ()).setWithinECMFromState (previousTrip.getNavigationState ());
        }
    }

    /**
     * Returns true if any trip is partial; the loop stops at the first one found.
     */
    private boolean hasPartialRoute (Vector trips)
    {
        int length = trips.size ();
        boolean flag = false;
        for (int i = 0; i < length; i++)
        {
            NavTrip trip = (NavTrip) trips.elementAt (i);
            flag |= trip.isPartialRoute ();
            if (flag) break;
        }
        return flag;
    }

    /**
     * Moves the pending trip's navigation state object into trip and rebinds its context to trip,
     * then copies announce and route state. The pending trip must be non-null, which prepareTrip
     * checks first.
     */
    private void carryOverState (NavTrip trip)
    {
        NavTrip previousTrip = this.pendingTrip;

        trip.setNavigationState ((NavigationStateImpl) previousTrip.getNavigationState ());
        ((NavigationStateImpl) trip.getNavigationState ()).setNavContext (trip);
        trip.getAnnounceState ().copy (previousTrip.getAnnounceState ());
        ((NavRouteInfo) trip.getRouteInfo ()).copyRouteState ((NavRouteInfo) previousTrip.getRouteInfo ());
    }

    /**
     * Alternates between storing and clearing: a call while a trip is pending clears it; otherwise
     * it stores trip. Calls with A, then B, then C leave A, null, then C pending. In recalc mode
     * hasPendingTrip is false, so the trip is always stored.
     */
    private void setPendingTrip (NavTrip trip)
    {
        if (hasPendingTrip ())

            this.pendingTrip = null; // for preventing overlapping of different trips
        else
            this.pendingTrip = trip;
    }

    private NavTrip newTrip ()
    {
        return (this.configData != null) ? new NavTrip (this.params, this.preferences, this.configData) : new NavTrip (this.params, this.preferences,
                this.guidanceInfo);
    }

    /**
     * A pending trip is ignored during a recalc, so recalc trips never inherit its state.
     */
    private boolean hasPendingTrip ()
    {
        return this.pendingTrip != null && !this.recalcMode;
    }

    public RouteInformation getRouteInfo2 ()
    {
        return this.routeInfo;
    }

    /************************************** Start : TransactionListener ************************************/

    @Override
    public void onSuccess (NetListener net)
    {
        this.requestInFlight = false;
        if (this.listener != null) this.listener.onRequestCancelled (this);

    }// onSuccess

    @Override
    public void onStatus (NetListener net, int bytesRead)
    {
        if (this.listener != null) this.listener.onRequestProgress (bytesRead, this);
    }// onStatus

    @Override
    public void onFailure (NetListener net, NBException e)
    {
        this.requestInFlight = false;

        // Errors are reported directly for detours, when enhanced routing is off, or for partial
        // requests. Only complete-route requests under enhanced routing are retried.
        if (this.listener != null
                && ( /* already detour, no need to resend again to make complete request */this.params.isDetour ()
                        || /* disable enhancedroute */!this.params.getRouteConfiguration ().isEnabled (RouteConfiguration.ENHANCED_ROUTE)
                        || /* reply error when partial route request from user */this.params.isPartialRequest ()))
        {
            this.listener.onRequestError (e, this);
        }
        else if (!this.params.isPartialRequest () && // enhancedroute enbaled
                ++this.retryCount < 4)
        {
            // ++retryCount < 4 retries on the first three failures (count 1, 2, 3); the fourth
            // failure reaches the else branch. requestInFlight is already false here, so
            // startRequest inside retryRequest does not throw.
            this.retryRequest (); // retry
        }
        else
        // retries exhausted, report with a specific error
        {
            if (this.listener != null)
            {
                e.setCustomData (new Integer (3001));
                this.listener.onRequestError (e, this);
            }
        }
    }// onFailure

    @Override
    public void onCancel (NetListener net)
    {
        this.requestInFlight = false;
        // Same retry policy as onFailure, except that detours are not reported directly here. Once
        // retries are exhausted, an NBException built with 3001 is sent, with 3001 as its custom
        // data.
        if (this.listener != null
                && (!this.params.getRouteConfiguration ().isEnabled (RouteConfiguration.ENHANCED_ROUTE) || this.params.isPartialRequest ()))
        {
            this.listener.onRequestTimedOut (this);
        }
        else if (!this.params.isPartialRequest () && // enhancedroute enbaled
                ++this.retryCount < 4)
        {
            this.retryRequest (); // retry
        }
        else
        {
            if (this.listener != null)
            {
                NBException exception = new NBException (3001);
                exception.setCustomData (new Integer (3001));
                this.listener.onRequestError (exception, this);
            }
        }
    }// onCancel

    @Override
    public void onReply (NetListener net, DataNode reply)
    {
        try
        {
            // Only marks completion; the route is parsed in processRouteReply.
            this.requestInFlight = false;
            if (this.listener != null) this.listener.onRequestComplete (this);
        }
        catch (Exception e)
        {
            Debug.log ("Internal Exception on route handling", Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_SEVERE);
            Debug.log (e, Debug.DEBUG_SOURCE_NAVIGATION, Debug.DEBUG_LEVEL_SEVERE);
            // Exceptions thrown by the listener's onRequestComplete are reported back to it as
            // error 66.
            if (this.listener != null) this.listener.onRequestError (new NBException (66, e), this);
        }
    }// onReply


    /************************************ End : TransactionListener************************************************/

    /**
     * Allows us to send in any Carried over state for preserving navigation state etc.
     * 
     * @param trip
     *            The Trip from which Navigation State should be transferred
     */
    public void setPreviousTrip (ITrip trip)
    {
        // Also adopts the trip's route info as routeInfo; a null trip leaves routeInfo unchanged.
        previousTrip = (NavTrip) trip;
        if (this.previousTrip != null) this.routeInfo = (NavRouteInfo) this.previousTrip.getRouteInfo ();

        // Skipped while processRouteReply runs, because dispatchResult then reports query
        // completion itself.
        if (this.queryListener != null && !this.replyInProgress) this.queryListener.onQueryCompleted (2);

        // Under enhanced routing, the trip becomes or clears the pending trip whose state the next
        // complete route inherits.
        if (this.enhancedRoute) this.setPendingTrip ((NavTrip) trip);
    }

    /**
     * Sets a listener that should receive events when using this class.
     * 
     * @param listener
     *            RouteListener to receive notifications
     */
    public void setListener (RouteListener listener)
    {
        this.listener = listener;
    }

    /**
     * Parses a route reply into trips and delivers them. Any exception, including an empty reply,
     * is reported through onFailure as error 66, which may trigger a retry.
     */
    public void processRouteReply (DataNode nr)
    {
        DebugLog.logFlaggedInfo (Debug.DEBUG_SOURCE_NAVIGATION, "Processing route reply");

        try
        {
            this.replyInProgress = true;
            // A reply arrived, so the next failure starts a fresh retry count.
            this.retryCount = 0;

            int trips = NavRouteInfo.countNavRoutes (nr);

            if (trips < 1) throw new IllegalArgumentException ("empty route");

            Vector result = new Vector (trips);
            NavTrip[] trArray = new NavTrip[trips];
            this.createTrips (result, trArray);

            NavTrip newTrip = null;
            NavRouteInfo ri = null;

            // parseRouteReply receives every trip through result, along with the reply,
            // previousTrip and params. result is then cleared and rebuilt in array order by the
            // loop.
            newTrip = trArray[0];
            ri = (NavRouteInfo) newTrip.getRouteInfo ();
            ri.parseRouteReply (result, nr, this.previousTrip, this.params);
            result.removeAllElements ();

            for (int i = 0; i < trips; i++)
            {
                if (i > 0)
                {
                    NavRouteInfo riPervious = (NavRouteInfo) trArray[i - 1].getRouteInfo ();
                    NavRouteInfo riCurrent = (NavRouteInfo) trArray[i].getRouteInfo ();
                    // From the second route on, each route takes its endpoints from the route
                    // before it.
                    this.linkRouteInfo (riPervious, riCurrent);
                }
                newTrip = trArray[i];
                ri = (NavRouteInfo) newTrip.getRouteInfo ();
                if (ri.getRouteError () == 3000) // MUST return No Error (3000)
                {
                    this.prepareTrip (newTrip);
                    // The partial flag is set for normal routes and recalcs, not for plain
                    // detours. A route is partial when enhanced routing is on and the route stops
                    // short of the destination.
                    if (!this.detourMode || this.recalcMode)
                    {
                        newTrip.setPartialRoute (this.enhancedRoute && !ri.endsAtDestination ());
                    }
                    this.logRouteReply (ri);
                }
                // Trips with a route error are still delivered; they are just not prepared.
                result.addElement (newTrip);
            }// for

            // for a detour, take the destination and extent of the last route
            if (this.routeInfo != null && this.detourMode && ri.getRouteError () != 3010)
            {
                // ri holds the last route's info here, so with several routes the destination
                // comes from the final one.
                this.routeInfo.setDestination (ri.getDestination ());

                Point[] overallRouteExtent = ri.getOverallRouteExtent ();
                if (overallRouteExtent != null && overallRouteExtent.length == 2)
                    this.routeInfo.setOverallRouteExtent (overallRouteExtent[0], overallRouteExtent[1]);
            }

            if (trips == 1)
            {
                // A single route becomes the previous trip before dispatch. replyInProgress is
                // still true, so setPreviousTrip does not notify the query listener.
                this.setPreviousTrip (newTrip);
            }
            this.dispatchResult (result);

            // Recalc state is reset only after the listener has been called, since dispatchResult
            // reads recalcMode.
            this.params.setRecalcReason (0);
            this.recalcMode = false;
            this.replyInProgress = false;

            if (ri.getRouteError () == 3000)
            {
                // Analytics for the last route run only when client configuration option 14 is
                // enabled.
                if (NBInternal.getInstance ().getClientConfig ().isEnabled (14))
                {
                    AnalyticsFacade.logValue ((int) ri.getActualTripTime (0), (float) ri.getTotalDistance ());
                    AnalyticsManager.logRouteState ("new-route", newTrip);
                }
            }

        }
        catch (Exception ex)
        {
            // Goes through the same retry policy as a network failure.
            this.onFailure (this.query, new NBException (66, ex));
        }

    }// processRouteReply

    public void setQueryListener (QueryListener queryListener)
    {
        this.queryListener = queryListener;
    }

    /**
     * When this flag is set, it will not affect the navigation state on the trip.
     * 
     * @param recalcMode
     *            when set will not affect navigation state of trip
     */
    public void setRecalcMode (boolean recalcMode)
    {
        this.recalcMode = recalcMode;
    }

    public RouteParameters getRouteParameters ()
    {
       return this.params;
    }

    /**
     * Resends the request for the complete route, if a complete route id is known.
     */
    public void retryRequest ()
    {
        // Only a known, non-empty complete route id can be requested again; otherwise nothing
        // happens and no callback is made.
        if (this.params != null && this.params.getCompleteRouteId () != null && this.params.getCompleteRouteId ().length > 0)
        {
            this.params.setRouteInfo (this.routeInfo);
            this.startRequest (this.params);
        }
    }// retryRequest

    public RouteListener getListener ()
    {
        return this.listener;
    }

    public QueryListener getQueryListener ()
    {
        return this.queryListener;
    }

    public ITrip getPreviousTrip ()
    {
        return this.previousTrip;
    }

    /**
     * Sets whether the reply is delivered to the listener as a change route options result.
     * 
     * @param changeRouteRequest
     */
    public void setChangeRouteOptions (boolean changeRouteRequest)
    {
        this.changeRouteOptions = changeRouteRequest;
    }

    /**
     * method to determine wheteher is request is normal (detour, normal routes) or enhanced
     * 
     * @return boolean
     */
    public boolean isPartialRequest ()
    {
        // Returns false before the first startRequest, when no params exist yet.
        return this.params != null ? this.params.isPartialRequest () : false;
    }// isPartialRequest

    /**
     * @return true, if reply is being processed
     */
    @Override
    public boolean isReplyInProgress ()
    {
        return this.replyInProgress;
    }

    @Override
    public boolean isRequestInProgress ()
    {
        return requestInFlight;
    }

    @Override
    public void cancelRequest ()
    {
        if (requestInFlight)
        {
            // The in-flight flag is cleared only when query.start returns true; otherwise the
            // request stays marked in progress.
            if (query.start ())
            {
                requestInFlight = false;
            }
        }
    }

    @Override
    public void startRequest (RouteParameters params)
    {
        // Only one request at a time. requestInFlight must first be cleared by a callback, by
        // dispatchResult after a partial route, or by a successful cancelRequest.
        if (requestInFlight)
            throw new IllegalStateException ("Another request is in progress!");

        
        int sessionNumber = (int) context.getNavSessionId ();
        
        this.params = params;
        this.detourMode = this.params.isDetour ();
        this.enhancedRoute = params.getRouteConfiguration ().isEnabled (RouteConfiguration.ENHANCED_ROUTE);
        // listener must be set here; it is notified before the task exists.
        this.listener.onRequestStart (this);
        // A new task is created per request; query is the task that cancelRequest and the failure
        // path of processRouteReply refer to.
        query = new RouteRequestTask (this.params, this, preferences);
        requestInFlight = true;
        replyInProgress = false;
        
        if (BuildConfig.QA_LOGGING)
        {
            NBQALogger.logRouteQuery (
                    params.getRouteQueryType (), 
                    params.getOriginPoint ().getLatitude (), 
                    params.getOriginPoint ().getLongitude (), 
                    params.getDestination ().getLocation ().getLatitude (),
                    params.getDestination ().getLocation ().getLongitude (),
                    params.getRouteOptions());
            
            if (params.getRecalcReason () != 0)
            {
                NBQALogger.logNavSessionRecalc(sessionNumber,(byte) params.getRecalcReason ());
            }

            // The debug speed offset is multiplied by 3600 and divided by 1609 with
            // MathUtil.divround; an offset of 2.0 gives 7200 / 1609, about 4.47.
            boolean hasSpeedOffsetDebug = preferences.getSpeedLimitOffset4Debug () > 0.0F;
            
            NBQALogger.logSpeedLimitInfo (
                    params.getRouteConfiguration ().isEnabled (RouteConfiguration.SPEED_LIMITS),
                    preferences.isSpeedDisplayEnable (),
                    preferences.isSpeedAlertEnable (),
                    (byte) preferences.getSpeedingWarningType (),
                    preferences.getSpeedingWarningLevel (),
                    preferences.isZoneAlertEnable (),
                    (byte) preferences.getZoneAlertType (),
                    hasSpeedOffsetDebug,
                    hasSpeedOffsetDebug ? (int) MathUtil.divround ((long) (preferences.getSpeedLimitOffset4Debug () * 3600), 1609) : 0);
            

        }
        // Called last, after all state and the in-flight flag are set.
        query.reset ();
    }
}
