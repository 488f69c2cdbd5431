/*
 * Static helpers that start screens by Intent, most of them after leaving data where the target
 * screen reads it. A SessionCache handle or a SearchResultCache key travels as an extra, while the
 * place itself stays in the cache. App-wide commands such as exit and restart go to
 * UiEngine.dispatch instead of an Intent. Helpers that may receive a non-activity context add
 * FLAG_ACTIVITY_NEW_TASK, which the platform requires for such starts.
 */
package com.jalnetec.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.SearchResultCache;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.navigation.TrafficIncidentActivity;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.atlasbook.search.FavoriteDetailActivity;
import com.jalnetec.app.atlasbook.share.PlaceMsgNewActivity;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.analytics.FeedbackEvent;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;

import java.util.Hashtable;

/**
 * Moves between the app's screens: the main view and its map, a place's detail, trip planning,
 * sharing and saving a place, and leaving or restarting the app.
 */
public class AppNavigator {

    /** Opens the main view, reusing it (and closing what is above it) when it already runs. */
    public static void openMainView(Context context) {
        Intent intent = new Intent(context, MainViewActivity.class);
        // CLEAR_TOP together with SINGLE_TOP delivers the intent to a running main view through
        // onNewIntent, instead of creating a second instance above the cleared stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // The platform refuses to start an activity from a non-activity context unless
            // NEW_TASK is set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goToMain(Context context) {
        openMainView(context);
    }

    /** Leaves the current screen for the main view. */
    public static void exitNavigation(Activity activity) {
        openMainView(activity);
        activity.finish();
    }

    public static void goBack(Activity activity) {
        activity.finish();
    }

    /** Exits through the engine's exit command (4003), which saves the session first. */
    public static void exitApp(Activity activity) {
        UiEngine.initialize(activity).dispatch(4003, new Object[] { Boolean.FALSE }, null);
    }

    /** Asks whether to exit; on a non-activity context the app exits at once. */
    public static void exitAppWithPrompt(Context context) {
        if (context instanceof Activity) {
            // A dialog window needs an Activity to own it. A service or application context cannot
            // show the prompt, so the app exits directly.
            UiUtilities.createExitDialog((Activity) context).show();
        } else {
            UiEngine.initialize(context).dispatch(4003, new Object[] { Boolean.FALSE }, null);
        }
    }

    /** Restarts the app from its startup screen (command 4022). */
    public static void restartApp(Activity activity) {
        UiEngine.initialize(activity).dispatch(4022, new Object[] { activity }, null);
    }

    /** Shows the exit prompt; when the app is to be shut down the activity goes with it. */
    public static void showShutdownDialog(final Activity activity, boolean shutdown) {
        Dialog dialog = UiUtilities.createExitDialog(activity);
        if (shutdown) {
            // On shutdown, the listener finishes the activity on any dismiss, whichever button or
            // cancel closed the prompt.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    activity.finish();
                }
            });
        }
        dialog.show();
    }

    /**
     * Shows the place on the map: a screen the map opened for a result hands the intent back to
     * it; otherwise the main view opens with the intent's extras. The place becomes a recent.
     */
    public static void openMapOrMain(Context context, Intent intent, Place place) {
        // The place is recorded before either branch, so a place that is handed back as a result
        // is saved too.
        saveRecent(place);
        // getCallingActivity is non-null only when this screen was started for a result. In that
        // case the caller receives the intent as RESULT_OK, and this screen closes.
        if (context instanceof Activity && ((Activity) context).getCallingActivity() != null) {
            Activity activity = (Activity) context;
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        // Copying leaves the caller's intent untouched. The copy keeps every extra and changes
        // only its component and flags.
        Intent map = new Intent(intent);
        map.setClass(context, MainViewActivity.class);
        map.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(map);
    }

    /**
     * Starts the screen the intent names, handing it the place (when given) as its destination the
     * way the plan-trip screen reads it: a location wizard handle under nav_locwizard_dest_key.
     * An intent naming no screen is a result for the map and goes as openMapOrMain sends it. The
     * place becomes a recent.
     */
    public static void startIntentWithPlace(Context context, Intent intent, Place place) {
        // An intent with no component takes the map path, where saveRecent also runs. Saving
        // before this check would record the place twice.
        if (intent.getComponent() == null) {
            openMapOrMain(context, intent, place);
            return;
        }
        saveRecent(place);
        if (place != null) {
            // The handle is created and filled before startActivity, so the new screen finds the
            // entry when it reads the key from its extras.
            String handle = SessionCache.getInstance(context).create(4);
            // Each setter returns the cache, so the label, place and value are all stored under
            // the same handle.
            SessionCache.getInstance(context)
                .setText(handle, Utilities.getPlaceLabel(place))
                .setPlace(handle, place)
                .setValue(handle, 1);
            intent.putExtra("nav_locwizard_dest_key", handle);
        }
        context.startActivity(intent);
    }

    private static void saveRecent(Place place) {
        // A null place is skipped without any error, so both callers may pass null.
        if (place == null) {
            return;
        }
        try {
            UiEngine.getInstance().getChHelper().getRecentsTable().savePlace(place);
        } catch (ErrorCodeException e) {
            Logger.logException(e);
        }
    }

    /** Opens the detail screen for one place, handed over through the search cache. */
    public static void showPlaceDetail(Context context, Place place) {
        // A one-entry table keyed by row index 0 becomes the cached result set.
        // setCurrentPosition(0) selects that row, so the detail screen opens on this place.
        Hashtable table = new Hashtable();
        table.put(Integer.valueOf(0), place);
        SearchResultCache cache = UiEngine.initialize(context).getGaHelper();
        int key = cache.cacheResults((byte) 9, table, (short) 1);
        cache.getEntry(key).setCurrentPosition(0);
        Intent intent = new Intent(context, DetailViewActivity.class);
        intent.putExtra("SEARCH_DETAIL_TYPE", 9);
        // The screen receives only the cache key and reads the place back from the cache under it.
        intent.putExtra("KEY_OF_CACHE", key);
        context.startActivity(intent);
    }

    /**
     * Opens the actions screen (the detail view) for one place picked on the map. When
     * finishOnMap is set, the screen's map action just closes it, back to the map it came from.
     */
    public static void showPlaceOptions(BaseActivity activity, Place place, boolean finishOnMap) {
        Hashtable table = new Hashtable();
        table.put(Integer.valueOf(0), place);
        SearchResultCache cache = UiEngine.initialize(activity).getGaHelper();
        // The same caching as showPlaceDetail, but under a different cache type and with a
        // different detail type extra.
        int key = cache.cacheResults((byte) 11, table, (short) 1);
        cache.getEntry(key).setCurrentPosition(0);
        Intent intent = new Intent(activity, DetailViewActivity.class);
        intent.putExtra("SEARCH_DETAIL_TYPE", 5);
        intent.putExtra("KEY_OF_CACHE", key);
        intent.putExtra("is_detailview_finish", finishOnMap);
        activity.startActivity(intent);
    }

    /** Pages through the traffic incidents cached under the key, from the first one. */
    public static void showTrafficIncidents(BaseActivity activity, int cacheKey, Location center, byte showMode) {
        showTrafficIncidentsAt(activity, cacheKey, center, showMode, 0);
    }

    /**
     * Pages through the traffic incidents cached under the key (listed around the map centre),
     * from the one at index.
     */
    public static void showTrafficIncidentsAt(Context context, int cacheKey, Location center, byte showMode, int index) {
        Intent intent = new Intent(context, TrafficIncidentActivity.class);
        intent.putExtra("incident_show_mode", showMode);
        // The extras keep their Java types: showMode is a byte, this value a short and index an
        // int. The reader must use getByteExtra, getShortExtra and getIntExtra to match, or it
        // gets the defaults.
        intent.putExtra("incident_data_type", (short) 1);
        intent.putExtra("incident_data_index", index);
        intent.putExtra("KEY_OF_CACHE", cacheKey);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Sets up the home place: a new favourite of the home type. */
    public static void addHomeFavorite(Activity activity) {
        addTypedFavorite(activity, SavedPlace.TYPE_HOME);
    }

    /** Sets up the work place: a new favourite of the work type. */
    public static void addWorkFavorite(Activity activity) {
        addTypedFavorite(activity, SavedPlace.TYPE_WORK);
    }

    /** Opens the favourite editor on an empty place, its address still to be entered. */
    private static void addTypedFavorite(Activity activity, byte type) {
        Location location = new Location();
        location.setType(0);
        SessionCache sessionCache = SessionCache.getInstance(activity);
        String handle = sessionCache.create(1);
        // The editor reads value -1, the prompt text and a blank place with an empty name under
        // one handle, passed as LOC_WIZARD_TYPE.
        sessionCache.setValue(handle, -1)
            .setText(handle, activity.getString(com.alvedor.DROIDRAZR.R.string.IDS_ENTER_ADDRESS))
            .setPlaceCopy(handle, new Place("", location));
        Intent intent = new Intent(activity, FavoriteDetailActivity.class);
        intent.putExtra("favorite_place_edit", false);
        // The byte type is widened to int, so the editor reads it with getIntExtra.
        intent.putExtra("favorite_type", (int) type);
        intent.putExtra("LOC_WIZARD_TYPE", handle);
        activity.startActivity(intent);
    }

    /**
     * Opens the error report for the screen named (a FeedbackEvent screen id) about what params
     * hold: key 8 the place, 13 its POI, 9 the POI's provider; 3 and 0 the origin and destination
     * of the route shown, whose nav session and route request the report then names too.
     */
    public static void openRac(Activity activity, String screenId, Hashtable params) {
        FeedbackEvent event = new FeedbackEvent();
        event.setScreenId(screenId);
        // A missing key yields null, which is passed on unchanged for the place and the POI.
        event.setPlace((Place) params.get(Integer.valueOf(8)));
        event.setPOI((POI) params.get(Integer.valueOf(13)));
        if (params.get(Integer.valueOf(9)) != null) {
            event.setProviderId((String) params.get(Integer.valueOf(9)));
        }
        // Key 3 alone selects the route case. The destination at key 0 is then read as it is and
        // may be null.
        if (params.get(Integer.valueOf(3)) != null) {
            event.setOriginLocation((Location) params.get(Integer.valueOf(3)));
            event.setDestLocation((Location) params.get(Integer.valueOf(0)));
            event.setNeedNavSessionId(true);
            event.setNeedRouteRequestEventId(true);
        }
        // The report dialog is shown on this activity, with the event built above.
        new ReportErrorsDialog(activity, event).show();
    }

    /** Plans a drive to the place. */
    public static void planTrip(Context context, Place place) {
        Utilities.navigateToPlace(context, place, 0, false, true, false);
    }

    /** Opens the share screen with the place as its location. */
    public static void sharePlace(Context context, Place place) {
        // As in startIntentWithPlace, the handle is filled before the screen starts. Here the
        // stored text is the address rather than the place label.
        String handle = SessionCache.getInstance(context).create(2);
        SessionCache.getInstance(context)
            .setValue(handle, 3)
            .setText(handle, Utilities.getAddressText(place))
            .setPlace(handle, place);
        Intent intent = new Intent(context, PlaceMsgNewActivity.class);
        intent.putExtra("clean_wizard", false);
        intent.putExtra("LOC_WIZARD_TYPE", handle);
        context.startActivity(intent);
    }

    /** Saves the place as a favourite (the favourites store, synced later) and says so. */
    public static void addToFavorites(Context context, Place place) {
        try {
            // Sync and the success toast happen only after insert returns. A failed insert skips
            // both and shows the failure toast instead.
            UiEngine.initialize(context).getChHelper().getFavoriteStore().insert(new SavedPlace(place));
            Utilities.scheduleSync(context);
            Utilities.showToastResource(context, com.alvedor.DROIDRAZR.R.string.IDS_SAVED_TO_FAVORITES);
        } catch (ErrorCodeException e) {
            Logger.logException(e);
            Utilities.showToastResource(context, com.alvedor.DROIDRAZR.R.string.IDS_FAVORITE_COULD_NOT_BE_SAVED);
        }
    }

    /** Saves the place as a favourite without a message. */
    public static void savePlace(Context context, Place place) {
        try {
            // Unlike addToFavorites, a failure is only logged, so the user sees no message either
            // way.
            Utilities.saveFavoritePlace(context, place);
        } catch (ErrorCodeException e) {
            Logger.logException(e);
        }
    }

    public static void callPoiPhone(Context context, POI poi) {
        Place place = poi.getPlace();
        // A POI without a place, or a place with no numbers, dials an empty string. Only the first
        // stored number is used.
        String phone = place != null && place.getPhoneNumberCount() > 0
                ? Utilities.formatPhoneNumber(place.getPhoneNumber(0)) : "";
        UiUtilities.dialPhone(context, phone);
    }
}
