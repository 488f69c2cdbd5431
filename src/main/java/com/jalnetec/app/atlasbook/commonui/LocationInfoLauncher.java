package com.jalnetec.app.atlasbook.commonui;

import android.app.Activity;
import android.content.Intent;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.SearchResultCache;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.data.GPSPositionData;

import java.util.Hashtable;

/**
 * Starts an activity to show location information. This class is expected to be
 * called from an activity.
 *
 */
public class LocationInfoLauncher {
    /**
     * Starts a location info showing activity waiting for a result.
     *
     * @param activity
     *            the calling activity waiting for the result
     * @param pos
     *            the location to show
     * @param requestCode
     *            request code expected from the result
     * @param isGPSEnable
     *            passed to the activity as the location info type
     */
    public static void startLocationInfo(Activity activity, GPSPositionData pos, int requestCode, boolean isGPSEnable)
    {

        // The intent is built from the engine's context rather than the caller, but still started
        // from the caller so the result returns to it.
        Intent intent = new Intent(UiEngine.getInstance().getContext(),
                LocationInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        SearchResultCache cache = UiEngine.getInstance().getGaHelper();
        Hashtable gpsPosTable = new Hashtable();
        // The position is cached under key 0 and only the returned cache key travels in the
        // intent.
        gpsPosTable.put (Integer.valueOf (0), pos);
        intent.putExtra("LocationInfoKey", cache.cacheResults((byte) 32, gpsPosTable,
                (short) 1));
        intent.putExtra("LocationInfoType", isGPSEnable);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets the singleton instance of the showing location info activity.
     *
     * @param activity
     *            the showing location info activity
     */
    public static void setInstance(LocationInfoActivity activity) {
        // Any activity already registered is finished first, so at most one is tracked.
        closeLocationInfo();
        AppStateHolder.locationInfoActivity = activity;
    }

    /**
     * Starts a location info showing activity.
     *
     * @param pos
     *            the location to show
     */
    public static void showLocationInfo(GPSPositionData pos, boolean isGPSEnable) {
        Intent intent = new Intent(UiEngine.getInstance().getContext(), LocationInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // Starting from a non-activity context requires a new task flag, or startActivity fails.
        if (!(UiEngine.getInstance().getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        SearchResultCache cache = UiEngine.getInstance().getGaHelper();
        Hashtable gpsPosTable = new Hashtable();
        gpsPosTable.put (Integer.valueOf (0), pos);
        intent.putExtra("LocationInfoKey", cache.cacheResults((byte) 32, gpsPosTable,
                (short) 1));
        intent.putExtra("LocationInfoType", isGPSEnable);
        UiEngine.getInstance().getContext().startActivity(intent);
    }

    /**
     * Return status of location info activity.
     *
     * @return true if activity is running, false otherwise.
     */
    public static boolean isActive() {
        // Tracks registration only; it stays true until closeLocationInfo clears the reference.
        return AppStateHolder.locationInfoActivity != null;
    }

    /**
     * Updates the location information.
     *
     * @param pos
     *            the new location
     * @return <code>true</code> if the info shown, <code>false</code> otherwise
     */
    public static boolean updateLocation(GPSPositionData pos) {
        if (AppStateHolder.locationInfoActivity != null) {
            // Updates go straight to the registered activity; with none registered the caller gets
            // false.
            AppStateHolder.locationInfoActivity.onGpsUpdate(pos);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Closes the location info showing activity if it exists.
     */
    public static void closeLocationInfo() {
        if (AppStateHolder.locationInfoActivity != null) {
            // The reference is cleared so isActive and updateLocation stop using the finished
            // activity.
            AppStateHolder.locationInfoActivity.finish();
            AppStateHolder.locationInfoActivity = null;
        }
    }

}
