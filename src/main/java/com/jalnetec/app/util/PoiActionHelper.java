/*
 * Every log call ends in one of two engine dispatches: 50005 carries the action, POI and origin
 * screen, and 50006 carries only the action and POI. Pending state is two static fields guarded by
 * the class lock, so a screen stores the POI it shows and later actions read it. The
 * default-action path either dials a number or opens a detail intent.
 */
package com.jalnetec.app.util;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.ServiceTypes;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.search.EnhancedPOIData;

/**
 * Reports what the user does with a POI to the analytics log (through the engine's analytics
 * commands) and runs a premium POI's default action. The POI a screen is showing is kept as the
 * pending POI, so an action taken later (call, share, navigate) is logged against it.
 */
public class PoiActionHelper {
    /**
     * Only storePendingPoi changes this, and passing null there is the only way to clear it.
     */
    private static POI pendingPoi;
    private static String pendingOrigin;

    /**
     * Both fields change together under the class lock, so performPendingAction never sees a POI
     * paired with another POI's origin.
     */
    public static synchronized void storePendingPoi(POI poi, String origin) {
        pendingPoi = poi;
        pendingOrigin = origin;
    }

    public static synchronized POI getCurrentPoi() {
        return pendingPoi;
    }

    /** Logs the action against the pending POI and the screen it came from; nothing if none. */
    public static synchronized void performPendingAction(byte action) {
        if (pendingPoi != null) {
            logWithOrigin(action, pendingPoi, pendingOrigin);
        }
    }

    /** Logs the action against the POI (command 50006). */
    public static void sendPoiAction(byte action, POI poi) {
        UiEngine.getInstance().dispatch(50006, new Object[] { Byte.valueOf(action), poi }, null);
    }

    /** Logs that the POI's details were shown on the screen named (origin). */
    public static void sendPoiActionWithText(String origin, POI poi) {
        logWithOrigin(AnalyticsManager.EVENT_TYPE_SEARCH_DETAIL, poi, origin);
    }

    /** Logs that an enhanced (premium) POI was shown on the screen named. */
    public static void sendEnhancedPoiAction(String origin, POI poi) {
        // Only a POI whose enhanced data marks it as premium is logged; a plain POI, or one with
        // no enhanced data, is skipped silently. The poi itself must not be null.
        if (poi.getEnhancedData() != null && poi.getEnhancedData().isEnhancedPOI()) {
            logWithOrigin(AnalyticsManager.EVENT_TYPE_IMPRESSION, poi, origin);
        }
    }

    private static void logWithOrigin(byte action, POI poi, String origin) {
        UiEngine.getInstance().dispatch(50005, new Object[] { Byte.valueOf(action), poi, origin }, null);
    }

    public static boolean hasCookie(POI poi) {
        return poi.getEnhancedData() != null && poi.getEnhancedData().getCookie() != null;
    }

    /** True for a POI whose ad comes from the XAD provider. */
    public static boolean isXadProvider(POI poi) {
        // The provider id is compared ignoring case; hasCookie runs first, so getCookie() is not
        // null here.
        return hasCookie(poi)
                && ServiceTypes.XAD_SERVICE_NAME.equalsIgnoreCase(poi.getEnhancedData().getCookie().getProviderID());
    }

    /** The POI's default user action (e.g. "PHONE_CALL"), or null. */
    public static String getDefaultAction(POI poi) {
        EnhancedPOIData data = poi.getEnhancedData();
        return data == null ? null : data.getDataValue(EnhancedPOIData.KEY_DEFAULT_USER_ACTION);
    }

    /**
     * Runs a premium POI's default action: a phone call when that is its action and it has a
     * number, else the detail screen in args[0] (given the cache key of its results). The action
     * is logged with the screen it came from.
     */
    public static void executePoiDefaultAction(Context context, POI poi, Object[] args, int detailType,
            int cacheKey, String origin) {
        Place place = poi.getPlace();
        // All three must hold to dial: a default action of exactly PHONE_CALL, a place, and at
        // least one phone number. Otherwise the detail path below runs, even for a PHONE_CALL POI.
        if ("PHONE_CALL".equals(getDefaultAction(poi)) && place != null && place.getPhoneNumberCount() > 0) {
            logWithOrigin(AnalyticsManager.EVENT_TYPE_CALL, poi, origin);
            UiUtilities.dialPhone(context, Utilities.formatPhoneNumber(place.getPhoneNumber(0)));
            return;
        }
        // args must hold an Intent at index 0 whenever the call path is not taken; the dial path
        // never reads args.
        Intent intent = (Intent) args[0];
        intent.putExtra("KEY_OF_CACHE", cacheKey);
        // Zero means no detail type, so the extra is left out rather than sent as 0.
        if (detailType != 0) {
            intent.putExtra("SEARCH_DETAIL_TYPE", detailType);
        }
        // This is logged before the activity starts, with the same event type that
        // sendPoiActionWithText uses.
        logWithOrigin(AnalyticsManager.EVENT_TYPE_SEARCH_DETAIL, poi, origin);
        context.startActivity(intent);
    }
}
