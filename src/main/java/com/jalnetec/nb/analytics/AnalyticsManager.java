package com.jalnetec.nb.analytics;

import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.pal.wifi.WIFINetwork;

import sdk.AnalyticsFacade;

/**
 * This class is used to log various events to the Analytics system.
 * <p>
 * Logged events include the following types:
 * <ol>
 * <li>Searches</li>
 *	<li>Search Details</li>
 * <li>Maps</li>
 * <li>Place messaging</li>
 * <li>Add Favorites</li>
 * <li>Call logging</li>
 * <li>Route Requests</li>
 * <li>Route Replies</li>
 * <li>Web URLs</li>
 * </ol>
 */
public class AnalyticsManager {
    /**
     * The Analytics Search Query event.
     */
	public static final byte EVENT_TYPE_SEARCH_QUERY = 1;

    /**
     * The Analytics Search Detail event.
     */
    public static final byte EVENT_TYPE_SEARCH_DETAIL = 2;

    /**
     * The Analytics Map event.
     */
    public static final byte EVENT_TYPE_MAP = 3;

    /**
     * The Analytics Message event.
     */
    public static final byte EVENT_TYPE_PLACE_MESSAGE = 4;

    /**
     * The Analytics Call event.
     */
	public static final byte EVENT_TYPE_CALL = 5;
   
	/**
	 * The Analytics Add Favorites event.
	 */
	public static final byte EVENT_TYPE_ADD_FAVORITES = 6;
   
	/**
	 * The Analytics Route Request event.
	 */
    public static final byte EVENT_TYPE_ROUTE_REQUEST = 7;
 
    /**
     * The Analytics Route Reply event.
     */
    public static final byte EVENT_TYPE_ROUTE_REPLY = 8;
	
    /**
     * The Analytics Route State event.
     */
    public static final byte EVENT_TYPE_ROUTE_STATE = 9;
	
    /**
     * The Analytics GPS Probe event.
     */
    public static final byte EVENT_TYPE_GPS_PROBE = 10;

    /**
     * The Analytics Impression event.
     */
    public static final byte EVENT_TYPE_IMPRESSION = 11;
 
    /**
     * The Analytics Facebook Posting event.
     */
    public static final byte EVENT_TYPE_FACEBOOK = 12;
	
    /**
     * The Analytics WiFi event.
     */
	public static final byte EVENT_TYPE_WIFI = 13;
    
	/**
	 * The Analytics Application Feedback event.
	 */
	public static final byte EVENT_TYPE_FEEDBACK = 14;

    /**
     * The Analytics Application Error event.
     */
	public static final byte EVENT_TYPE_APP_ERROR = 15;
	
    /**
     * The Analytics Navigation Invocation event.
     */
	public static final byte EVENT_TYPE_NAV_INVOCATION = 16;
	
    /**
     * The Analytics Coupon Action event.
     */
	public static final byte EVENT_TYPE_COUPON_ACTION = 17;
    
	/**
	 * The Analytics Web URL event.
	 */
	public static final byte EVENT_TYPE_WEBURL = 18;
	
	/**
	 * The Analytics Ad Arrival event.
	 */
	public static final byte EVENT_TYPE_AD_ARRIVED = 19;

	/**
	 * The Analytics ASR event.  
	 */
	public static final byte EVENT_TYPE_ASR = 20;

	/**
	 * The Analytics "reveal description" event.
	 */
	public static final byte EVENT_TYPE_REVEAL_DESCRIPTION = 21;
	/**
	 * Extpoi
	 */
	public static final byte EVENT_TYPE_EXTPOI = 22;	
	
	/**
	 * Analytic event origin string. To be used by {@link AnalyticsManager#log log()} 
	 */
	public static final String EVENT_ORIGIN_LIST = "list";
	/**
	 * These origin values are passed as eventOriginDetail to the four-argument log method.
	 */
	public static final String EVENT_ORIGIN_MAP = "map";
	public static final String EVENT_ORIGIN_ARRIVAL = "arrival";
	public static final String EVENT_ORIGIN_DETAIL = "detail";
	/**
	 * Strings sent for the route state.
	 */   
	public static final String ROUTE_STATE_APP_EXIT = "app-exit";
	public static final String ROUTE_STATE_APP_RESUME = "app-resume";
	public static final String ROUTE_STATE_APP_SUSPEND = "app-suspend";
	public static final String ROUTE_STATE_STOP = "stop";
	public static final String ROUTE_STATE_RECALC = "recalc";
	public static final String ROUTE_STATE_NEW_ROUTE = "new-route";
	public static final String ROUTE_STATE_RESUME_ROUTE = "resume-route";
	public static final String ROUTE_STATE_PAUSE_ROUTE = "pause-route";
	public static final String ROUTE_STATE_ARRIVED = "arrived";

	/**
	 * Only static methods, so the class is never instantiated.
	 */
	private AnalyticsManager() {}
	
	/**
	 * Deletes all buffered analytics events; they are not sent.
	 */
	public static void clear() {
		AnalyticsFacade.deleteAllEvents();
	}
	
	/**
	 * Log a POI analytic event.
	 *     
	 * @param eventType type of analytic event. Event type will determine how the event is categorized.
	 * @param poi Point Of Interest related to the event.
	 * @param isAutoValid auto validity flag of the event.
	 * 
	 * @see #EVENT_TYPE_CALL
	 * @see #EVENT_TYPE_MAP
	 * @see #EVENT_TYPE_PLACE_MESSAGE
	 * @see #EVENT_TYPE_WEBURL
	 */
	public static void log(byte eventType, POI poi, boolean isAutoValid) {
		AnalyticsFacade.logPoiEvent(eventType, poi, isAutoValid);
	}
	
	/**
	 * Log a POI analytic event, along with a String indicating where the event was originated from.
	 * 
	 * @param eventType type of analytic event. Event type will determine how the event is categorized.
	 * @param poi Point Of Interest related to the event.
	 * @param isAutoValid auto validity flag of the event.
	 * @param eventOriginDetail where the event originated from.
	 * <P/> Some examples of this value includes {@link #EVENT_ORIGIN_LIST EVENT_ORIGIN_LIST}, {@link #EVENT_ORIGIN_MAP ORIGIN_MAP}, {@link #EVENT_ORIGIN_ARRIVAL EVENT_ORIGIN_ARRIVAL}
	 *                           {@link #EVENT_ORIGIN_DETAIL EVENT_ORIGIN_DETAIL}.
	 * 
	 * @see #EVENT_TYPE_CALL
	 * @see #EVENT_TYPE_MAP
	 * @see #EVENT_TYPE_PLACE_MESSAGE
	 * @see #EVENT_TYPE_WEBURL
	 */
	public static void log(byte eventType, POI poi, boolean isAutoValid, String eventOriginDetail) {
		AnalyticsFacade.logPoiEvent(eventType, poi, isAutoValid, eventOriginDetail);
	}
	
	/**
	 * Log a GPS Probe analytic event.
	 *     
	 * @param position GPS Position to create an analytic GPS Probe event with.
	 */
	public static void log(GPSPosition position) {
		AnalyticsFacade.logGpsProbe(position);
	}
 
	/**
     * Logs an asr event.
     * @param   event    The asr event instance to send to the analytic engine.
     * 
     * @see #EVENT_TYPE_ASR
     */
	public static void logASREvent(ASREvent event) {
		AnalyticsFacade.logAsrEvent(event);
	}
	
	/**
	 * Logs app error event.
	 * 
	 * @param event the app error events.
	 * 
	 * @see com.jalnetec.nb.analytics.AnalyticsInformation#addAppErrorCategory(String)
	 * @see com.jalnetec.nb.analytics.AnalyticsInformation#getAppErrorCategories()
	 * @see com.jalnetec.nb.analytics.AnalyticsInformation#getAppErrorPriority()
	 * @see #EVENT_TYPE_APP_ERROR
	 */
	public static void logAppError(AppErrorEvent event) {
		AnalyticsFacade.logAppError(event);
	}
	
	/**
	 * Logs various user action on a coupon.
	 * 
	 * @param event coupon event.
	 * 
	 * @see com.jalnetec.nb.analytics.AnalyticsInformation#getCouponPriority()
	 * @see #EVENT_TYPE_COUPON_ACTION
	 */
	public static void logCouponActionEvent(CouponActionEvent event) {
		AnalyticsFacade.logCouponAction(event);
	}

	/**
	 * Logs an event for an ExtAppPOI result. 
	 *     
	 * @param type type of analytic event.
	 * @param poi Point Of Interest related to the event.
	 * @param isAutoValid auto validity flag of the event.
	 * @param extappId id of the external POI application
	 * @param extappTag name of the external POI application
	 */
	public static void logExtappPOI(byte type, POI poi, boolean isAutoValid, String extappId, String extappTag) {
		AnalyticsFacade.logPoiEvent(type, poi, isAutoValid, extappId, extappTag);
	}

	/**
	 * Logs an event for an ExtAppPlace result. 
	 *     
	 * @param place Place related to the event.
	 * @param isAutoValid auto validity flag of the event.
	 * @param extappId id of the external POI application
	 * @param extappTag name of the external POI application
	 */
	public static void logExtappPlace(Place place, boolean isAutoValid, String extappId, String extappTag) {
		AnalyticsFacade.logPlaceEvent(place, isAutoValid, extappId, extappTag);
	}

	/**
	 * Logs a feedback event. 
	 *
	 */
	public static void logFeedback(FeedbackEvent event) {
		AnalyticsFacade.logFeedback(event);
	}

	/**
	 * Logs a navigation invocation event.
	 * 
	 * @param event navigation invocation event.
	 * 
	 * @see com.jalnetec.nb.analytics.AnalyticsInformation#getNavInvocationPriority()
	 * @see #EVENT_TYPE_NAV_INVOCATION
	 */
	public static void logNavInvocationEvent(NavInvocationEvent event) {
		AnalyticsFacade.logNavInvocation(event);

	}

	/**
	 * Logs a route state.
	 * 
	 * @param state String which contains information about route state.
	 * @param timeToDestination remaining time to destination
	 * @param distanceToDestination remaining distance to destination
	 * 
	 * @see #ROUTE_STATE_PAUSE_ROUTE
	 */
	public static void logRouteState(String state, int timeToDestination, float distanceToDestination) {
		AnalyticsFacade.logEvent(state, timeToDestination, distanceToDestination);
	}

	/**
	 * Logs a route state with the remaining time and distance of the trip.
	 * 
	 * @param state String which contains information about route state.
	 * @param trip current trip
	 * 
	 * @see #ROUTE_STATE_PAUSE_ROUTE
	 */
	public static void logRouteState(String state, ITrip trip) {
		// Does nothing if the trip or its navigation state is null. Remaining time is cast to int
		// and remaining distance to float.
		if (trip != null && trip.getNavigationState() != null) logRouteState(state, (int)trip.getNavigationState().getTripRemainTime(), (float)trip.getNavigationState().getTripRemainDistance());
	}

	/**
	 * Log a WiFi analytic event.    
	 *     
	 * @param position GPS position of the user at the time of the log.
	 * @param wifiNetworks Array of WiFi networks nearby to log.
	 */
	public static void logWifi(GPSPosition position, WIFINetwork[] wifiNetworks) {
		// Silently drops the call if the position is null or the network array is null or empty,
		// so logWifiProbe always gets at least one network.
		if (position != null && wifiNetworks != null && wifiNetworks.length > 0) AnalyticsFacade.logWifiProbe(position, wifiNetworks);
	}

    /**
     * Registers a listener with the analytics system.
     * 
     * @param listener the listener to be registered with the analytics system.
     */
	public static void setAnalyticsListener(AnalyticsListener listener) {
		AnalyticsFacade.setListener(listener);
	}

	/**
	 * Enables or disables GPS probe events; disabling also deletes the buffered GPS probe events.
	 */
	public static void setEnableGpsProbes(boolean isEnable) {
		AnalyticsFacade.setGpsProbesEnabled(isEnable);
	}
	
	/**
	 * Set the navigation session id, used for Analytic packets.
	 * 
	 * @param sessionID the current navigation session ID.
	 */
	public static void setNavSessionId(long sessionID) {
		// The session id is passed to logTime.
		AnalyticsFacade.logTime(sessionID);
	}

	/**
	 * Update logging location.
	 * 
	 * @param position GPS position reference to use.
	 */
	public static void updateGpsLocation(GPSPosition position) {
		AnalyticsFacade.logGpsPosition(position);
	}

	/**
	 * Uploads the logged analytic events.
	 */
	public static void upload() {
		// Sends the logged events that are waiting to be uploaded.
		AnalyticsFacade.flush();
	}
	
}
