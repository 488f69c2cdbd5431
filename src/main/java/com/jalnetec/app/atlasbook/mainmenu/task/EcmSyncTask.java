/*
 * Menu task that refreshes the stored city selection after a content sync. prepare, when an
 * activity exists and neither shutdown nor restart is requested, runs the data sync step if SCCP
 * or SPDL is enabled, otherwise the immediate step that only sets status 5. The data sync path
 * leads to CityListCallback, which fills cities, hasChange and hasNew and calls applySyncResult.
 * That method updates cities, drops selected ids missing from the list, sets status 5 and handles
 * lack of space; execute only logs.
 */
package com.jalnetec.app.atlasbook.mainmenu.task;

import android.app.Dialog;
import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.atlasbook.mainmenu.IntentFlags;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.MenuStateBase;
import com.jalnetec.app.atlasbook.mainmenu.TaskQueue;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

import java.util.HashSet;
import java.util.Set;

public class EcmSyncTask extends MenuStateBase {
    MainViewActivity activity;
    /**
     * Shared with CityListCallback, which writes these three fields before calling
     * applySyncResult; null means no usable city list came back.
     */
    EnhancedDataCityInformation[] cities = null;
    boolean hasChange = false;
    boolean hasNew = false;
    private Dialog dialog = null;
    private PurchaseHandler syncCallback = new ImmediateSyncTask(this);

    public EcmSyncTask() {
        setEnabled(true);
        setPriority(5);
    }

    /**
     * Returns selected city ids absent from citiesi: with selected {A, B, C} and a list holding A
     * and C the result is {B}.
     */
    private Set findUnlistedCities(EnhancedDataCityInformation[] citiesi) {
        Set c = new HashSet();
        for (EnhancedDataCityInformation city: citiesi) {
            c.add(city.getCityID());
        }
        Set selectedCities = AppSettings.getInstance(activity.getApplicationContext())
                .getSelectedCities();
        selectedCities.removeAll(c);
        return selectedCities;
    }

    /**
     * Runs on the UI thread through DismissDialogRunnable; clearing the field makes a second call
     * do nothing.
     */
    final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void checkSyncStatus() {
        boolean spdl = UiEngine.getInstance().getGjHelper().isFeatureEnabled("SPDL");
        if (UiEngine.getInstance().getGjHelper().isFeatureEnabled("SCCP")
                || spdl) {
            createDataSyncCallback().execute();
        } else {
            syncCallback.execute();
        }
    }

    private PurchaseHandler createDataSyncCallback() {
        return new DataSyncCallbackTask(this);
    }

    final StatusCallback createCityCallback() {
        return new CityListCallback(this);
    }

    final void applySyncResult() {
        Logger.debug(this, "hasChange = " + hasChange + "hasNew:" + hasNew);
        // New cities take precedence: with a profile, premium and new entries the received list is
        // applied, otherwise a change reloads the list from getBnHelper.
        if (Utilities.isProfileSet(activity) && Utilities.isPremiumEnabled(activity) && hasNew) {
            Utilities.updateCities((Context) activity, cities);
        } else if (hasChange) {
            EnhancedDataCityInformation[] newCities = UiEngine.getInstance().getBnHelper()
                    .getCityList();
            Utilities.updateCities((Context) activity, newCities);
        }
        // Pruning runs on every result, even when neither flag is set.
        saveNewCities();
        setStatus(5);
        if (AppSettings.getInstance(activity.getApplicationContext()).isEcmLackOfSpace()) {
            UiEngine.initialize(
                    activity.getApplicationContext()).getBnHelper().handleLackOfSpace();
        }
    }

    private void saveNewCities() {
        // without a city list there is nothing to compare the selection with
        if (cities == null) {
            return;
        }
        Set selectedCities = AppSettings.getInstance(activity.getApplicationContext())
                .getSelectedCities();
        Set unlist = findUnlistedCities(cities);
        // Settings are saved only when at least one selected city is missing from the list.
        if (unlist.size() > 0) {
            selectedCities.removeAll(unlist);
            AppSettings.getInstance(activity.getApplicationContext())
                    .saveSelectedCities(selectedCities);
        }

    }

    @Override
    protected void prepare(TaskQueue finishTask) {
        Logger.debug(this, "[prepare]");
        activity = getContext();
        // With no activity, or a pending shutdown or restart, the task ends at once with status 5
        // and no sync is started.
        if (activity == null) {
            setStatus(5);
        } else if (!IntentFlags.isShutdownRequested(activity) &&
                !IntentFlags.isRestartRequested(activity)) {
            checkSyncStatus();
        } else {
            setStatus(5);
        }
    }

    @Override
    public boolean canStart(TaskQueue queue) {
        boolean onInteractive = false;
        MainViewActivity activity = getContext();
        if (activity == null) {
            Logger.error(this, "[beforeStartIntercept]activity is null!");
        } else {
            Logger.debug(this, "[beforeStartIntercept]isMainViewIdle:" + activity.isInteractive());
            onInteractive = activity.isInteractive();
        }
        return onInteractive;
    }

    @Override
    protected void execute(TaskQueue finishTask) {
        Logger.debug(this, "[start]");
    }

    @Override
    public void onPause(TaskQueue finishTask) {
        Logger.debug(this, "[pause]");
        super.onPause(finishTask);
        activity = getContext();
        if (activity == null) {
            Logger.error(this, "[pause]activity is null!");
        } else {
            // Dialog dismissal is posted to the UI thread through DismissDialogRunnable, after the
            // base pause.
            activity.runOnUiThread(new DismissDialogRunnable(this));
        }
    }
}
