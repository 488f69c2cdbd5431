/*
 * Keeps app-wide mutable state in public static fields that any class reads or writes directly,
 * with no locking or volatile fields. reset() puts every field it touches back to its starting
 * value: it clears collections in place, nulls references, sets the index fields to -1, restores
 * flags and recycles any cached bitmap. It then calls releaseSharedResources() to reset singletons
 * owned by other classes. The nested ActivityHistory class wraps commonUiCache, the stack of open
 * activities, in static methods that count or finish entries by activity class.
 */
package com.jalnetec.app.atlasbook;

import android.app.ITickerTapeService;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.Toast;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.commonui.ActivityStack;
import com.jalnetec.app.atlasbook.commonui.LocationInfoActivity;
import com.jalnetec.app.atlasbook.commonui.Refreshable;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.MemoryMonitorManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.atlasbook.preference.CategorySpinnerFactory;
import com.jalnetec.app.atlasbook.preference.CityInfoManager;
import com.jalnetec.app.atlasbook.share.ShareHelper;
import com.jalnetec.app.atlasbook.theme.dialog.BaseDialogActivity;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.pal.android.cache.AndroidFileStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Application-wide static state, cleared by {@link #reset()}.
 */
public class AppStateHolder {

    /**
     * reset() sets this to null, so code that runs after a reset must not assume a context is
     * present.
     */
    public static Context appContext;

    /**
     * -1 is the starting value, and reset() restores it, as it does for pendingIndex and
     * previousIndex below.
     */
    public static int activeRequestId = -1;

    public static int pendingIndex = -1;

    public static int previousIndex = -1;

    public static Vector resultList;

    /**
     * Starts at -999.0F, and reset() writes that same value back rather than zero.
     */
    public static float defaultValue = -999.0F;

    public static float[] bounds;
    public static boolean isSuspended = false;

    /**
     * Resets state held by eight other classes. It runs from reset() after most of this class's
     * own fields are restored and before isBusy, isLoading, isActive, commonUiHelper and
     * pendingTag are.
     */
    private static void releaseSharedResources() {
        SessionCache.reset();
        AppSettings.clearInstance();
        UiEngine.getInstance().reset();
        CategorySpinnerFactory.reset();
        AndroidFileStore.clearInstance();
        MemoryMonitorManager.release();
        CityInfoManager.release();
        ShareHelper.reset();
    }

    /**
     * Each field needs its own line here to be restored, and a field left out keeps its value
     * across resets.
     */
    public static void reset() {
        // Collections declared with an initializer are cleared rather than replaced, so the same
        // instances stay in use after the reset.
        commonUiCache.clear();
        recentItems.clear();
        sessionMap = null;
        stateCode = 0;
        dialogActivity = null;
        themeDialogHelper = null;
        pendingTask = null;
        locationInfoActivity = null;
        currentIndex = 0;
        tabIndex = 0;
        mode = 0;
        retryCount = 0;
        pageCount = 0;
        serverMessage = null;
        pendingServerMessage = null;
        itemList = null;
        resultList = null;
        keyword = null;
        parameterTable = null;
        featureManager = null;
        coordinates = null;
        bounds = null;
        resultCode = 0;
        floatBuffer = null;
        pendingCount = 0;
        // Builds a fresh array holding the same five drawables as the field initializer, so
        // entries changed in the old array do not carry over.
        iconResIds = new int[] { com.alvedor.DROIDRAZR.R.drawable.shortcut_go, com.alvedor.DROIDRAZR.R.drawable.ls_map,
                com.alvedor.DROIDRAZR.R.drawable.ls_share, com.alvedor.DROIDRAZR.R.drawable.ls_find, com.alvedor.DROIDRAZR.R.drawable.ls_add };
        cacheMap.clear();
        showHints = true;
        isRefreshing = false;
        listenerTable.clear();
        isInitialized = false;
        appContext = null;
        // recycle() frees the bitmap's pixel memory at once instead of waiting for garbage
        // collection, and the null check covers resets when no bitmap was cached.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        lastQuery = null;
        tickerTapeService = null;
        currentToast = null;
        selectedIndex = -1;
        previousIndex = -1;
        pendingIndex = -1;
        activeRequestId = -1;
        focusedIndex = -1;
        hoveredIndex = -1;
        arrowWidth = -1;
        selectionIndex = 0;
        activeWindow = null;
        defaultValue = -999.0F;
        scrollOffset = 0;
        isAnimated = true;
        isSearching = false;
        isSuspended = false;
        releaseSharedResources();
        isBusy = false;
        isLoading = false;
        isActive = true;
        commonUiHelper = null;
        pendingTag = null;
    }

    /**
     * Never reassigned; reset() only clears it, so ActivityHistory always works on this one
     * instance.
     */
    public static ActivityStack commonUiCache = new ActivityStack();
    public static List recentItems = new ArrayList();
    public static int stateCode;
    public static BaseDialogActivity dialogActivity;
    public static DialogCallback themeDialogHelper;
    public static Runnable pendingTask;
    public static LocationInfoActivity locationInfoActivity = null;
    public static int currentIndex = 0;
    public static byte tabIndex = 0;
    public static boolean isEnabled = true;
    public static int mode;
    public static int retryCount;
    public static int pageCount = 0;
    public static ServerMessage serverMessage;
    public static ServerMessage pendingServerMessage;
    public static Vector itemList;

    public static String keyword;
    public static Hashtable parameterTable;
    public static PurchaseHandler featureManager;
    public static float[] coordinates;
    public static short resultCode;
    public static float[] floatBuffer;
    public static int pendingCount;
    /**
     * reset() replaces this with a new array of the same five drawable ids.
     */
    public static int[] iconResIds = { com.alvedor.DROIDRAZR.R.drawable.shortcut_go, com.alvedor.DROIDRAZR.R.drawable.ls_map,
            com.alvedor.DROIDRAZR.R.drawable.ls_share, com.alvedor.DROIDRAZR.R.drawable.ls_find, com.alvedor.DROIDRAZR.R.drawable.ls_add };
    public static HashMap cacheMap = new HashMap<>();
    public static HashMap sessionMap;
    public static boolean showHints = true;
    public static boolean isRefreshing = false;
    public static Hashtable listenerTable = new Hashtable<>();
    public static boolean isInitialized = false;

    public static boolean isBusy = false;
    public static boolean isLoading = false;
    public static boolean isActive = true;
    public static boolean isAnimated = true;
    public static boolean isSearching = false;
    public static short routeType;

    public static Bitmap cachedBitmap;
    public static int selectionIndex;
    public static String lastQuery;
    public static int selectedIndex = -1;
    public static ITickerTapeService tickerTapeService;
    public static Toast currentToast;
    public static Window activeWindow;
    public static int scrollOffset = 0;
    public static int focusedIndex = -1;
    public static int hoveredIndex = -1;
    public static int arrowWidth = -1;
    public static Object pendingTag = null;
    public static Refreshable commonUiHelper;

    /**
     * Static operations on the history of open activities, commonUiCache.
     */
    public static class ActivityHistory {
        /**
         * Returns whatever commonUiCache.countOf reports for the class, with no checks of its own.
         */
        public static int getInstanceCount(Class activityClass) {
            return commonUiCache.countOf(activityClass);
        }

        /**
         * Finishes every activity above the first one of the given class.
         */
        public static void popUpTo(Class activityClass) {
            commonUiCache.finishAbove(activityClass);
        }

        /**
         * Finishes the activities between the first bottomClass and the last topClass, so only the
         * newest topClass stays above bottomClass.
         */
        public static void replaceInstances(Class topClass, Class bottomClass) {
            commonUiCache.finishBetweenBottom(topClass, bottomClass);
        }

        /**
         * With no exceptClass arguments, Java passes an empty array, not null, to
         * finishBetweenExcept.
         */
        public static void clearActivities(Class topClass, Class bottomClass, Class... exceptClass) {
            commonUiCache.finishBetweenExcept(topClass, bottomClass, exceptClass);
        }

        public static void clearActivitiesBetween(Class topClass, Class bottomClass) {
            commonUiCache.finishBetween(topClass, bottomClass);
        }
    }
}
