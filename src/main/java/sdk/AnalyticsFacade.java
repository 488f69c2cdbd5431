/*
 * Static entry point for analytics. Every public method forwards its arguments to the
 * AnalyticsManager2 singleton, which getService fetches afresh on each call, so the facade holds
 * no event state of its own. It also keeps a table of known event names and a parallel array of
 * per-name enabled flags. The package-private markEventEnabled and clearEnabledEvents set and
 * reset those flags.
 */
package sdk;

import com.jalnetec.nb.analytics.ASREvent;
import com.jalnetec.nb.analytics.AnalyticsEventPlace;
import com.jalnetec.nb.analytics.AnalyticsListener;
import com.jalnetec.nb.analytics.AppErrorEvent;
import com.jalnetec.nb.analytics.CouponActionEvent;
import com.jalnetec.nb.analytics.FeedbackEvent;
import com.jalnetec.nb.analytics.NavInvocationEvent;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.pal.wifi.WIFINetwork;

public class AnalyticsFacade {

    /**
     * Private constructor: the class is used only through its static members.
     */
    private AnalyticsFacade() {

    }

    public static final byte BYTE_TYPE_0 = 0;
    public static final byte BYTE_TYPE_1 = 1;
    public static final byte BYTE_TYPE_2 = 2;
    public static final byte BYTE_TYPE_3 = 3;
    public static final byte BYTE_TYPE_4 = 4;
    public static final byte BYTE_TYPE_5 = 5;
    public static final byte BYTE_TYPE_6 = 6;
    public static final byte BYTE_TYPE_7 = 7;
    public static final byte BYTE_TYPE_8 = 8;
    public static final byte BYTE_TYPE_9 = 9;
    public static final byte BYTE_TYPE_10 = 10;
    public static final byte BYTE_TYPE_11 = 11;
    public static final byte BYTE_TYPE_12 = 12;

    /**
     * Event names indexed by position. eventEnabled uses the same indices, so adding or reordering
     * names shifts which flag belongs to which event.
     */
    static String[] EVENT_NAMES =
    {"",
     "search-query-event",
     "search-detail-event",
     "map-event",
     "place-message-event",
     "call-event",
     "add-favorites-event",
     "route-request-event",
     "route-reply-event",
     "route-state-event",
     "gps-probes-event",
     "impression-event",
     "facebook-update-event",
     "wifi-probes-event",
     "feedback-event",
     "app-error-event",
     "nav-invocation-event",
     "coupon-analytics-action-event",
     "weburl-event",
     "arrival-event",
     "asr-event",
     "reveal-description-event",
     "extpoi-event"
    };

    /**
     * Sized from EVENT_NAMES when the class is initialised, so each name has exactly one flag.
     * Every flag is false until markEventEnabled sets it.
     */
    static boolean[] eventEnabled = new boolean[EVENT_NAMES.length];

    /**
     * Returns the int that the service's addSearchEvent yields for the parameters, unchanged.
     */
    public static int recordSearch(SearchParameters params) {
        return getService().addSearchEvent(params);
    }

    /**
     * Delegates to the service's flushAsync; this class sends nothing itself.
     */
    public static void flush() {
        getService().flushAsync();
    }

    public static final String REALISTIC_SIGNS  = "realistic signs";
    public static final String JUNCTION = "junction";
    public static final String CITY_MODELS = "city models";

    /**
     * The three overloads each call a different service method, chosen by argument count: no
     * session, a session id, or a session id plus an fcName.
     */
    public static void logPoiEvent(byte type, POI poi, boolean navigated) {
        getService().addPoiEvent(type, poi, navigated);
    }

    public static void logPoiEvent(byte type, POI poi, boolean navigated, String sessionId) {
        getService().addPoiEventWithOrigin(type, poi, navigated, sessionId);
    }

    public static void logPoiEvent(byte type, POI poi, boolean navigated, String sessionId, String fcName) {
        getService().addPoiEventWithFcName(type, poi, navigated, sessionId, fcName);
    }

    /**
     * Forwards the index and value as a route-reply event through addRouteReplyEvent.
     */
    public static void logValue(int index, float value) {
        getService().addRouteReplyEvent(index, value);
    }

    /**
     * The Unix time is handed to setNavSessionId and becomes the navigation session id.
     */
    public static void logTime(long unixTime) {
        getService().setNavSessionId(unixTime);
    }

    public static void logAsrEvent(ASREvent event) {
        getService().addAsrEvent(event);
    }

    /**
     * Both place events and the method name are forwarded as a route request through
     * addRouteRequestEvent.
     */
    public static void logPlaceTransition(AnalyticsEventPlace placeEvent1,
            AnalyticsEventPlace placeEvent2, String methodName) {
        getService().addRouteRequestEvent(placeEvent1, placeEvent2, methodName);
    }

    public static void setListener(AnalyticsListener analyticsListener) {
        getService().setListener(analyticsListener);
    }

    public static void logAppError(AppErrorEvent event) {
        getService().addAppErrorEvent(event);
    }

    public static void logCouponAction(CouponActionEvent couponEvent) {
        getService().addCouponEvent(couponEvent);
    }

    public static void logFeedback(FeedbackEvent feedbackEvent) {
        getService().addFeedbackEvent(feedbackEvent);
    }

    public static void logNavInvocation(NavInvocationEvent navEvent) {
        getService().addNavInvocationEvent(navEvent);
    }

    /**
     * Always passes the fixed type code 22, together with the place, flag, variant and web page
     * id, to addPlaceEvent.
     */
    public static void logPlaceEvent(Place place, boolean navigated, String variant,
            String webPageId) {
        getService().addPlaceEvent((byte) 22, place, navigated, variant,
                webPageId);
    }

    public static void logGpsProbe(GPSPosition position) {
        getService().addGpsProbe(position);
    }

    public static void logWifiProbe(GPSPosition position, WIFINetwork[] networks) {
        getService().addWifiEvent(position, networks);
    }

    /**
     * Sets the flag for the first name that matches ignoring case. For example, "MAP-EVENT"
     * enables index 3. A name not in the table changes nothing.
     */
    static void markEventEnabled(String eventName) {
        for (int i = 0; i < EVENT_NAMES.length; i++) {
            if (EVENT_NAMES[i].equalsIgnoreCase(eventName)) {
                eventEnabled[i] = true;
                break;
            }
        }
    }

    /**
     * The two logEvent overloads have different targets. This one records a route-state event; the
     * next one records route entries built from three single values and a value array.
     */
    public static void logEvent(String eventName, int index, float value) {
        getService().addRouteStateEvent(eventName, index, value);
    }

    public static void logEvent(String eventName, String firstValue, String secondValue,
            String[] values, String lastValue) {
        getService().addRouteEntries(eventName, firstValue, secondValue, values, lastValue);
    }

    public static void setGpsProbesEnabled(boolean gpsProbesEnabled) {
        getService().setGpsProbesEnabled(gpsProbesEnabled);
    }

    /**
     * Asks the service to delete events, passing false and null; what those arguments select is
     * decided by deleteEvents.
     */
    public static void deleteAllEvents() {
        getService().deleteEvents(false, null);
    }

    /**
     * This is the only method that checks the service for null before using it. A GPS position
     * that arrives while getInstance returns null is dropped instead of failing.
     */
    public static void logGpsPosition(GPSPosition gpsPosition) {
        if (getService() != null) {
            getService().onGpsPosition(gpsPosition);
        }
    }

    public static void reset() {

    }

    /**
     * Resets every flag to false and leaves the table of names as it is.
     */
    static void clearEnabledEvents() {
        for (int i = 0; i < eventEnabled.length; i++) {
            eventEnabled[i] = false;
        }
    }

    /**
     * Looked up on each call rather than cached, so every method reaches whichever instance
     * getInstance returns at that moment.
     */
    private static AnalyticsManager2 getService() {
        return AnalyticsManager2.getInstance();
    }
}
