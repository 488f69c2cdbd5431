/*
 * Static helpers that start navigation-related screens and sharing flows. Places and incident
 * lists are not put into intent extras. They are stored in the UiEngine result cache through
 * getGaHelper().cacheResults, and only the returned int key travels in the intent. Sharing flows
 * instead create a SessionCache entry, fill it with a value code, text and a location or place
 * through chained setters, and pass the entry id to the find or share activity. Screens opened
 * with startActivityForResult report back under the request code each method passes.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.RouteOptionActivity;
import com.jalnetec.app.atlasbook.navigation.TrafficIncidentActivity;
import com.jalnetec.app.atlasbook.search.RoadsideAssistanceActivity;
import com.jalnetec.app.atlasbook.share.PlaceMsgShareActivity;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.pal.gps.GPSPosition;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Hashtable;

public final class NavIntentHelper {
    private NavIntentHelper() {
    }

    public static void showPlaceOnMap(Activity activity, Place place) {
        Hashtable data = new Hashtable();
        // A new Place filled through copy() is cached and sent, not the caller's instance.
        Place sendplace = new Place();
        sendplace.copy(place);
        data.put(Integer.valueOf(0), sendplace);
        // The returned key is what the map screen receives as KEY_OF_CACHE.
        int key = UiEngine.getInstance().getGaHelper().cacheResults((byte) 27, data, (short) 1);
        Intent intent = new Intent();
        intent.putExtra("SEARCH_DETAIL_TYPE", 10);
        intent.putExtra("map_showpoi_single", true);
        intent.putExtra("KEY_OF_CACHE", key);
        AppNavigator.openMapOrMain(activity, intent, sendplace);
    }

    public static void shareCurrentLocation(Context context) {
        // The entry id is created once, reused for each setter, then handed to the find activity.
        String id = SessionCache.getInstance(context).create(1);
        SessionCache.getInstance(context).setValue(id, 8).setText(id,
                context.getString(R.string.IDS_MY_LOCATION));
        TripUtils.startFindActivity(context, id);
    }

    public static void shareIAmHere(Context context, ITrip trip) {
        GPSPosition pos = TripUtils.getCurrentFix3(trip);
        String street = trip.getNavigationState().getCurrentStreet();
        // A missing or empty street name falls back to the localized "my location" string.
        if (street == null || 0 >= street.length()) {
            street = context.getString(R.string.IDS_MY_LOCATION);
        }

        String id = SessionCache.getInstance(context).create(2);
        // The position from getCurrentFix3 is dereferenced directly, so that call must return a
        // fix here.
        SessionCache.getInstance(context).setValue(id, 3).setLocation(id, pos.getLatitude(), pos.getLongitude()).setText(
                id, street);
        startShareActivity(context, context.getString(R.string.IDS_I_AM_HERE), id);
    }

    private static void startShareActivity(Context context, String msgContent, String locId) {
        Intent shareIntent = new Intent(context, PlaceMsgShareActivity.class);
        // The message text and the SessionCache id travel as extras; the caller must have filled
        // the entry first.
        shareIntent.putExtra("clean_wizard", false);
        shareIntent.putExtra("msg_content", msgContent);
        shareIntent.putExtra("LOC_WIZARD_TYPE", locId);
        context.startActivity(shareIntent);
    }

    public static void openRoadsideAssistance(AbsNavActivity activity) {
        Intent intent = new Intent(activity, RoadsideAssistanceActivity.class);
        // The result arrives in the activity's onActivityResult under request code 4.
        activity.startActivityForResult(intent, 4);
    }

    public static void openRouteOptions(AbsNavActivity activity, int routeOptionKey, boolean tracking,
                                        boolean recalcEnabled) {
        Intent intent = new Intent(activity, RouteOptionActivity.class);
        intent.putExtra("nav_update_route_options", true);
        Hashtable data = new Hashtable();
        // The current destination is cached so the route options screen gets a cache key rather
        // than the Place; tracking and recalcEnabled pass straight through as extras.
        data.put(Integer.valueOf(0), activity.getNavController().getDestinationPlace());
        int destKey = UiEngine.getInstance().getGaHelper().cacheResults((byte) 127, data,
                (short) 1);
        intent.putExtra("nav_route_option_destKey", destKey);
        intent.putExtra("nav_is_tracking_navigation", tracking);
        intent.putExtra("nav_route_option_key", routeOptionKey);
        intent.putExtra("nav_is_route_type_selector_enable", recalcEnabled);
        activity.startActivityForResult(intent, 3);
    }

    public static void openTrafficIncident(NavigationMainActivity activity, int index, byte incidentListType,
                                           int incidentListKey) {
        Intent intent = new Intent(activity, TrafficIncidentActivity.class);
        intent.putExtra("incident_show_mode", incidentListType);
        intent.putExtra("incident_data_type", (short) 1);
        intent.putExtra("incident_data_index", index);
        // Differs from openTrafficIncidentDelayed only in sending incident_with_nav instead of a
        // delay time; both use request code 0.
        intent.putExtra("incident_with_nav", true);
        intent.putExtra("KEY_OF_CACHE", incidentListKey);
        activity.startActivityForResult(intent, 0);
    }

    public static void openTrafficIncidentDelayed(NavigationMainActivity activity, int index, byte incidentListType,
                                                  int incidentListKey, long delayInMins) {
        Intent intent = new Intent(activity, TrafficIncidentActivity.class);
        intent.putExtra("incident_show_mode", incidentListType);
        intent.putExtra("incident_data_type", (short) 1);
        intent.putExtra("incident_data_index", index);
        intent.putExtra("KEY_OF_CACHE", incidentListKey);
        // The total trip delay in minutes is sent as a long.
        intent.putExtra("incident_delay_time", delayInMins);
        activity.startActivityForResult(intent, 0);
    }

    public static void showTrafficIncidents(NavigationMainActivity activity, int index, ITrip trip) {
        // Same type code as showTrafficIncidentsOnRoute, but with hasAlong false, so an empty
        // incident list opens nothing.
        showTrafficIncidentsInternal(activity, index, trip, (byte) 3, false);
    }

    private static void showTrafficIncidentsInternal(NavigationMainActivity activity, int index, ITrip trip, byte type,
                                                     boolean hasAlong) {
        // Nothing opens while the controller reports a recalculation.
        if (activity.getNavController().isRecalculating()) {
            return;
        }
        Logger.debug("Traffic", "show " + index);
        ArrayList incidentDataList = activity.getTrafficItems();
        // Example: with a null list and hasAlong true, an empty list is cached and the screen
        // still opens with zero entries.
        if (incidentDataList == null || incidentDataList.size() == 0) {
            // an empty list is only shown when requested
            if (!hasAlong) {
                return;
            }
            if (incidentDataList == null) {
                incidentDataList = new ArrayList();
            }
        }
        Hashtable data = new Hashtable();
        // Entries are keyed by list position, so index points at the same entry in the cached
        // table.
        for (int i = 0; i < incidentDataList.size(); i++) {
            data.put(Integer.valueOf(i), incidentDataList.get(i));
        }
        int key = UiEngine.initialize(activity).getGaHelper().cacheResults((byte) 14, data,
                (short) 1);
        NavIntentHelper.openTrafficIncidentDelayed(activity, index, type, key, TripUtils.getTotalDelayMinutes(trip));
    }

    public static void showTrafficIncidentsOnRoute(NavigationMainActivity activity, int index, ITrip trip,
                                                   boolean hasAlong) {
        showTrafficIncidentsInternal(activity, index, trip, (byte) 3,
                hasAlong);
    }

    public static void shareAlongMyRoute(Context context) {
        SessionCache cache = SessionCache.getInstance(context);
        String id = cache.create(1);
        cache.setValue(id, 9).setText(id,
                context.getString(R.string.IDS_ALONG_MY_ROUTE));
        TripUtils.startFindActivity(context, id);
    }

    public static void shareArrivalEstimate(Context context, ITrip trip) {
        Place place = trip.getRouteParameters().getDestination();

        String place_label = Utilities.getPlaceLabel(place);
        if (place_label == null || 0 >= place_label.length()) {
            place_label = context.getString(R.string.IDS_MY_DESTINATION);
        }

        String id = SessionCache.getInstance(context).create(2);
        SessionCache.getInstance(context).setValue(id, 3).setPlace(id, place).setText(id, place_label);
        String message = TripUtils.getRemainTimeText(context, trip.getNavigationState());
        // When the remaining time text equals "0 " plus the minutes unit, the message is left
        // empty instead of announcing arrival in zero minutes; otherwise it is
        // IDS_I_WILL_ARRIVE_IN, a space and the time text.
        if (message.equals("0 " + context.getString(R.string.IDS_MIN)))
            message = "";
        else
            message = context.getString(R.string.IDS_I_WILL_ARRIVE_IN) + " " + message;
        startShareActivity(context, message, id);
    }

    public static void showTrafficAlongRoute(NavigationMainActivity activity, int index, ITrip trip) {
        // Uses type code 2 with hasAlong false, so it also returns early on an empty list.
        showTrafficIncidentsInternal(activity, index, trip, (byte) 2,
                false);
    }

    public static void sharePlace(Context context, ITrip trip) {
        Place place = TripUtils.getDestinationPlace(trip);

        SessionCache cache = SessionCache.getInstance(context);
        String cacheId = cache.create(1);
        // The address text and destination place go into one entry with value code 10 before the
        // find activity starts.
        cache.setValue(cacheId, 10).setText(cacheId, Utilities.getAddressText(place))
                .setPlace(cacheId, place);
        TripUtils.startFindActivity(context, cacheId);
    }
}
