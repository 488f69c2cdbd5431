/*
 * Collects analytics events for one request, together with flags for which event categories are
 * on. Each add method builds an AnalyticsEvent of a fixed type and stamps it with three values:
 * the next id from a counter shared by every instance, the current GPS-epoch time in seconds and
 * NBInternal.gpsTimeOffset. It then sets the fields for that type and appends the event to
 * analyticsEvents. The latest GPS probe event is also kept in probeEvent, which clearEvent resets
 * when that same event is removed. Event details can be added only to an instance made with
 * TYPE_AAA, and a separate settings object is carried in config.
 */
package com.jalnetec.nb.analytics;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.pal.wifi.WIFINetwork;

import java.util.Vector;

import sdk.NBInternal;
import sdk.PositionDelta;

public class AnalyticsParameters {
	
	/**
	 * Immutable record of one event detail; its constructor is package-private, and in this class
	 * it is built only by addEventDetail.
	 */
	public static final class EventDetail {
		private String id;
		private String type;
		private PhoneNumber phone;
		
		EventDetail(String id, String type, PhoneNumber phone) {
			this.id = id;
			this.type = type;
			this.phone = phone;
		}
		
		public String getId() {
			return id;
		}
		
		public PhoneNumber getPhone() {
			return phone;
		}
		
		public String getType() {
			return type;
		}
	}
	
	/**
	 * The no-argument constructor leaves type at TYPE_NON_AAA; addEventDetail works only when the
	 * instance was given TYPE_AAA.
	 */
	public static final byte TYPE_AAA = 1;
	public static final byte TYPE_NON_AAA = 2;
	public static final String EVENT_DETAIL_TYPE_USAGE = "usage";
	public static final String EVENT_DETAIL_TYPE_SUB = "subscription";
	public static final String EVENT_DETAIL_TYPE_UNSUB = "unsubscription";
	
	/**
	 * These route state strings have the same text as the ROUTE_STATE constants in
	 * AnalyticsManager, for example "new-route".
	 */
	public static final String ROUTE_STATE_STOP = "stop";
	public static final String ROUTE_STATE_RECALC = "recalc";
	public static final String ROUTE_STATE_NEWROUTE = "new-route";
	public static final String ROUTE_STATE_PAUSEROUTE = "pause-route";
	public static final String ROUTE_STATE_RESUMEROUTE = "resume-route";
	public static final String ROUTE_STATE_APPRESUME = "app-resume";
	public static final String ROUTE_STATE_APPSUSPEND = "app-suspend";
	public static final String ROUTE_STATE_APPEXIT = "app-exit";
	
	public static final String REASON_USER = "user";
	public static final String REASON_RESTART = "restart";
	public static final String REASON_RELOAD = "reload";
	public static final String REASON_WRONG_WAY = "wrong-way";
	public static final String REASON_INIT = "init";
	public static final String REASON_OFF_ROUTE = "off-route";
	public static final String REASON_DETOUR = "detour";
	
	/**
	 * Static, so every AnalyticsParameters instance draws ids from the same sequence, and
	 * setStartingEventID moves it for all of them.
	 */
	private static int eventIdCounter = 1;

	/**
	 * Holds the events in the order they were added.
	 */
	private Vector analyticsEvents;
	private byte type = TYPE_NON_AAA;
	/**
	 * Every category flag starts true and changes only through its setter.
	 */
	private boolean goldCategory = true;
	private boolean poiCategory = true;
	private boolean routeTrackingCategory = true;
	private boolean gpsProbesCategory = true;
	private boolean feedbackCategory = true;
	private boolean appErrorCategory = true;
	private boolean extpoiCategory = true;
	private Vector eventDetails = new Vector();
	private AnalyticsInformation config;
	// Stores last gps probe event.
	private AnalyticsEvent probeEvent;
	
	public AnalyticsParameters() {
		analyticsEvents = new Vector();
	}
	
	public AnalyticsParameters(byte aType) {
		analyticsEvents = new Vector();
		type = aType;
	}

	/**
	 * Increments before returning, so from the initial value 1 the first event gets id 2, and
	 * after setStartingEventID(100) the next event gets 101.
	 */
	private int nextEventId() {
		return ++eventIdCounter;
	}
	
	private static void setEventIdCounter(int id) {
		eventIdCounter = id;
	}

    /**
     * Returns the current GPS time adjusting for GPS epoch.
     * 
     * @return  Returns the current time measure in seconds.
     */
    public static long getTimestamp() {
		// Whole seconds since the Unix epoch minus the fixed 315964800-second gap to the GPS
		// epoch. For example, 1,000,000,000,000 ms gives 1,000,000,000 − 315,964,800 =
		// 684,035,200.
		return (System.currentTimeMillis() / 1000) - 315964800L;
    }

	public AnalyticsEvent addASREvent(ASREvent event) {
		AnalyticsEvent asrEvent = new AnalyticsEvent(AnalyticsManager.EVENT_TYPE_ASR, nextEventId(), getTimestamp(), NBInternal.gpsTimeOffset);
		
		asrEvent.setAsrEvent(event);
		analyticsEvents.addElement(asrEvent);
		return asrEvent;
	}
	
	/**
	 * Appends only when the vector holds no event equal to this one, as decided by
	 * AnalyticsEvent.equals. The new event is returned either way, so the caller may get an event
	 * that was not stored, and its id is still used up.
	 */
	public AnalyticsEvent addAppErrorEvent(AppErrorEvent event) {
		AnalyticsEvent appErrorEvent = new AnalyticsEvent(AnalyticsManager.EVENT_TYPE_APP_ERROR, nextEventId(), getTimestamp(), NBInternal.gpsTimeOffset);
		
		appErrorEvent.setAppErrorEvent(event);
		if (!analyticsEvents.contains(appErrorEvent)) analyticsEvents.addElement(appErrorEvent);
		return appErrorEvent;
	}

	public AnalyticsEvent addCouponActionEvent(CouponActionEvent event) {
		AnalyticsEvent couponEvent = new AnalyticsEvent(AnalyticsManager.EVENT_TYPE_COUPON_ACTION, nextEventId(), getTimestamp(), NBInternal.gpsTimeOffset);
		
		couponEvent.setCouponActionEvent(event);
		analyticsEvents.addElement(couponEvent);
		return couponEvent;
	}

	/**
	 * Adds an event built elsewhere without assigning an id or timestamp here; a GPS probe event
	 * also becomes the current probeEvent.
	 */
	public void addEvent(AnalyticsEvent event) {
		if (event.getEventType() == AnalyticsManager.EVENT_TYPE_GPS_PROBE) probeEvent = event;
		analyticsEvents.addElement(event);
	}
	
	/**
	 * Throws IllegalArgumentException unless the instance was constructed with TYPE_AAA, so
	 * whether this call works depends on which constructor was used.
	 */
	public void addEventDetail(String id, String type, PhoneNumber phone) {
		if (this.type != TYPE_AAA) throw new IllegalArgumentException("Invalid type, must initialize instance with TYPE_AAA");
		eventDetails.addElement(new EventDetail(id, type, phone));
	}
	
	public AnalyticsEvent addFeedbackEvent(FeedbackEvent event) {
		AnalyticsEvent feedbackEvent = new AnalyticsEvent(AnalyticsManager.EVENT_TYPE_FEEDBACK, nextEventId(), getTimestamp(), NBInternal.gpsTimeOffset);
		
		feedbackEvent.setFeedbackEvent(event);
		analyticsEvents.addElement(feedbackEvent);
		return feedbackEvent;
	}
	
	public AnalyticsEvent addNavInvocationEvent(NavInvocationEvent event) {
		AnalyticsEvent couponEvent = new AnalyticsEvent(AnalyticsManager.EVENT_TYPE_NAV_INVOCATION, nextEventId(), getTimestamp(), NBInternal.gpsTimeOffset);
		
		couponEvent.setNavInvocationEvent(event);
		analyticsEvents.addElement(couponEvent);
		return couponEvent;
	}
	
	public AnalyticsEvent addPOIEvent(final byte type, final AnalyticsEventPlace place) {
		AnalyticsEvent event = new AnalyticsEvent(type, nextEventId(), getTimestamp(), NBInternal.gpsTimeOffset);
		
		event.setEventPlace(place);
		analyticsEvents.addElement(event);
		return event;
	}
	
	/**
	 * Replaces probeEvent with the new event; earlier probe events stay in analyticsEvents.
	 */
	public AnalyticsEvent addProbeEvent(final PositionDelta probe) {
		probeEvent = new AnalyticsEvent(AnalyticsManager.EVENT_TYPE_GPS_PROBE, nextEventId(), getTimestamp(), NBInternal.gpsTimeOffset);
		probeEvent.setGpsProbe(probe);
		analyticsEvents.addElement(probeEvent);
		return probeEvent;
	}
	
	/**
	 * Links the reply to its request through routeRequestEventId, the id of the event returned by
	 * addRouteRequestEvent; calcTime is stored as the event's duration.
	 */
	public AnalyticsEvent addRouteReplyEvent(final long aNavSessionId, final int routeRequestEventId, final int calcTime, final float distance) {
		AnalyticsEvent routeEvent = new AnalyticsEvent(AnalyticsManager.EVENT_TYPE_ROUTE_REPLY, nextEventId(), getTimestamp(), NBInternal.gpsTimeOffset);

		routeEvent.setNavSessionId(aNavSessionId);
		routeEvent.setRouteRequestEventId(routeRequestEventId);
		routeEvent.setDuration(calcTime);
		routeEvent.setDistance(distance);
		analyticsEvents.addElement(routeEvent);
		return routeEvent;
	}

	public AnalyticsEvent addRouteRequestEvent(final AnalyticsEventPlace aOrigin, final AnalyticsEventPlace aDestination, long aNavSessionId, String reason) {
		// Origin, destination and reason are required; the session id is not checked.
		if (aOrigin == null || aDestination == null || reason == null) throw new IllegalArgumentException("Invalid argument");
		
		AnalyticsEvent routeEvent = new AnalyticsEvent(AnalyticsManager.EVENT_TYPE_ROUTE_REQUEST, nextEventId(), getTimestamp(), NBInternal.gpsTimeOffset);

		routeEvent.setNavSessionId(aNavSessionId);
		routeEvent.setReason(reason);
		routeEvent.setEventOrigin(aOrigin);
		routeEvent.setEventDest(aDestination);
		analyticsEvents.addElement(routeEvent);
		return routeEvent;
	}
	
	public AnalyticsEvent addRouteStateEvent(long aNavSessionId, int routeRequestEventId, int routeReplyEventId, String state, int timeToDestination, float distanceToDestination) {
		// Behaves like the full overload with a null emergency contact list.
		return addRouteStateEvent(aNavSessionId, routeRequestEventId, routeReplyEventId, state, timeToDestination, distanceToDestination, null);
	}
	
	public AnalyticsEvent addRouteStateEvent(long aNavSessionId, int routeRequestEventId, int routeReplyEventId, String state, int timeToDestination, float distanceToDestination, Vector emergencyContactDisplayed) {
		AnalyticsEvent routeEvent = new AnalyticsEvent(AnalyticsManager.EVENT_TYPE_ROUTE_STATE, nextEventId(), getTimestamp(), NBInternal.gpsTimeOffset);

		routeEvent.setNavSessionId(aNavSessionId);
		routeEvent.setRouteRequestEventId(routeRequestEventId);
		routeEvent.setRouteReplyEventId(routeReplyEventId);
		routeEvent.setState(state);
		routeEvent.setDistance(distanceToDestination);
		routeEvent.setDuration(timeToDestination);
		routeEvent.setECDisplayed(emergencyContactDisplayed);
		analyticsEvents.addElement(routeEvent);
		return routeEvent;
	}

	public AnalyticsEvent addSearchQueryEvent(final SearchFilter filter, String uuid, String sessionId) {
		AnalyticsEvent queryEvent = new AnalyticsEvent(AnalyticsManager.EVENT_TYPE_SEARCH_QUERY, nextEventId(), getTimestamp(), NBInternal.gpsTimeOffset);

		queryEvent.setSearchFilter(filter);
		queryEvent.setScheme(uuid);
		queryEvent.setProvSessionId(sessionId);
		analyticsEvents.addElement(queryEvent);
		return queryEvent;
	}
	
	/**
	 * When QA logging is built in, this also writes one QA entry per network, passing the network
	 * count; in that case networks must be non-null.
	 */
	public AnalyticsEvent addWifiEvent(GPSPosition position, WIFINetwork[] networks) {
		AnalyticsEvent wifiEvent = new AnalyticsEvent(AnalyticsManager.EVENT_TYPE_WIFI, nextEventId(), getTimestamp(),	NBInternal.gpsTimeOffset);
		
		wifiEvent.setWifiDetails(position, networks);
		
		if (BuildConfig.QA_LOGGING) {
			for (int index = 0; index < networks.length; index++)
				NBQALogger.logWiFiProbesEvent(position, (byte)networks.length, networks[index].getMACAddress(),
						networks[index].getSSID(), networks[index].getSignalStrength(), (int)networks[index].getTimeDelta());
		}		
		analyticsEvents.addElement(wifiEvent);
		return wifiEvent;
	}

	/**
	 * removeElement drops the first element equal to event and reports whether one was found.
	 * probeEvent is cleared only when it is this very object (==), even if the removal found
	 * nothing.
	 */
	public boolean clearEvent(final AnalyticsEvent event) {
		boolean returnCode = analyticsEvents.removeElement(event);
		
		if (event == probeEvent) probeEvent = null;
		return returnCode;
	}
	
	/**
	 * Returns the live Vector, so a caller that removes from it directly skips the probeEvent
	 * reset that clearEvent does.
	 */
	public Vector getAnalyticsEvents() {
		return analyticsEvents;
	}

	public AnalyticsInformation getConfig() {
		return config;
	}
	
	public Vector getEventDetails() {
		return eventDetails;
	}
	
	public AnalyticsEvent getProbeEvent() {
		return probeEvent;
	}

	public byte getType() {
		return type;
	}
	
	public boolean isAppErrorCategory() {
		return appErrorCategory;
	}
	
	/**
	 * Has no backing field: it asks NBInternal's feature flags on each call, so there is no
	 * matching setter.
	 */
	public boolean isCouponActionCategoryEnable() {
		return NBInternal.getInstance().isFeatureEnabled(37);
	}

	public boolean isExtpoiCategory() {
		return extpoiCategory;
	}
	
	public boolean isFeedbackCategory() {
		return feedbackCategory;
	}
	
	public boolean isGoldCategory() {
		return goldCategory;
	}
	
	public boolean isGpsProbesCategory() {
		return gpsProbesCategory;
	}
	
	public boolean isNavInvocationCategoryEnable() {
		return NBInternal.getInstance().isFeatureEnabled(36);
	}
	
	public boolean isPOICategory() {
		return poiCategory;
	}
	
	public boolean isRouteTrackingCategory() {
		return routeTrackingCategory;
	}

	
	public void setAppErrorCategory(boolean appErrorCategory) {
		this.appErrorCategory = appErrorCategory;
	}
	

	public void setConfig(AnalyticsInformation aConfig) {
		config = aConfig;
	}

	public void setExtpoiCategory(boolean extpoiCategory) {
		this.extpoiCategory = extpoiCategory;
	}
	
	public void setFeedbackCategory(boolean feedbackCategory) {
		this.feedbackCategory = feedbackCategory;
	}
	
	public void setGoldCategory(boolean goldCategory) {
		this.goldCategory = goldCategory;
	}

	
	public void setGpsProbesCategory(boolean gpsProbesCategory) {
		this.gpsProbesCategory = gpsProbesCategory;
	}
	
	public void setPOICategory(boolean poiCategory) {
		this.poiCategory = poiCategory;
	}
	
	public void setRouteTrackingCategory(boolean routeTrackingCategory) {
		this.routeTrackingCategory = routeTrackingCategory;
	}
	
	/**
	 * Sets the counter shared by all instances; the next id handed out is id + 1.
	 */
	public void setStartingEventID(final int id) {
		setEventIdCounter(id);
	}
}
