/*
 * Base for the app's screens that keeps a shared history of live activities in
 * AppStateHolder.commonUiCache, runs a privacy step before location work, and limits repeated
 * launches. onCreate adds the activity to that history and closes some duplicate screens; finish
 * and onDestroy take it out again. performAction stores a pending Runnable, cancels any earlier
 * privacy request, then posts a runnable to the UI thread; handlePrivacyResult later checks the
 * privacy option text and may start the shared GpsStateChecker. Privacy dialogs are managed
 * dialogs whose id is kept in dialogId, so showing any other dialog through showDialogSafely
 * removes them first. Speech results from request 5001 are passed to onRecognitionResult, and a
 * second launch of the same component within 1000 ms is dropped.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.WindowManager;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.ShortcutCreateActivity;
import com.jalnetec.app.atlasbook.StartupScreen;
import com.jalnetec.app.atlasbook.asr.ASRActivity;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.location.DeviceQuirks;
import com.jalnetec.app.atlasbook.core.location.GpsCallback;
import com.jalnetec.app.atlasbook.core.location.GpsStateChecker;
import com.jalnetec.app.atlasbook.core.searchdata.PrivacyListener;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.BundlePriceListActivity;
import com.jalnetec.app.atlasbook.mainmenu.ActivityTask;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.task.CityUpdateTask;
import com.jalnetec.app.atlasbook.mainmenu.privacy.PrivacyManager;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseActivity extends BaseUIActivity {

    static final int STATE_NONE = -1;

    static final int STATE_IDLE = 0;

    static final int STATE_PENDING = 1;

    static final int STATE_DONE = 2;

    public static String pendingMessage = null;

    protected ProgressDialog3 dialog;

    protected ProgressDialog3 progressDialog;

    protected NBException lastException;

    protected GpsStateChecker locationController;

    private StatusCallback navigationState;

    GpsCallback presenter;

    PrivacyManager privacyManager;

    /**
     * Id of the dialog last built by privacyManager in onCreateDialog; 0 means none.
     * handlePrivacyResult, dismissPrivacyDialog and showDialogSafely remove it and reset this to
     * 0.
     */
    private int dialogId;

    /**
     * Set by onPrepareDialog for each managed dialog, and shown again by redisplayDialog in
     * onResume.
     */
    private Dialog currentDialog;

    private String tag = "BaseActivity";

    protected final int noValue = -1;

    public int requestState = -1;

    public Runnable pendingAction;

    boolean actionInProgress = false;

    private boolean asrTextMode = true;

    private long lastStartTime = 0L;

    /**
     * Window in milliseconds for the launch limit in startActivity and startActivityForResult,
     * compared against SystemClock.uptimeMillis().
     */
    private final long debounceMillis = 1000;

    /**
     * Holds the component of the last launch that went through. While this is null, the launch
     * limit is skipped and every launch goes through.
     */
    private ComponentName lastComponent = getComponentName();

    /**
     * Only a dialog that still reports isShowing is shown again. Below API level 16 it is
     * dismissed first, so show() is called on a dismissed dialog there.
     */
    private void redisplayDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            Logger.info(this, "showing dialog...");
            if (Build.VERSION.SDK_INT < 16) {
                currentDialog.dismiss();
            }

            currentDialog.show();
        }
    }

    /**
     * Builds one ProcessCallback for this activity on first call and returns that same instance on
     * later calls.
     */
    GpsCallback createPresenter() {
        if (presenter == null) {
            presenter = new ProcessCallback(this);
        }
        return presenter;
    }

    /**
     * Both cases post to the main looper with a 50 ms delay. An option containing "ask" posts
     * ShowSafeDialogRunnable and is checked first, so text holding both words counts as ask. Text
     * containing "deny" posts ClearDialogRunnable. A null option or one like "allow" posts
     * nothing. privacyManager must be non-null.
     */
    void abUpdateView() {
        Logger.info(this, "[showMessage]");
        Handler handler = new Handler(getMainLooper());
        if (privacyManager.getPrivacySettingOption() != null
            && privacyManager.getPrivacySettingOption().indexOf("ask") != -1) {
            handler.postDelayed(new ShowSafeDialogRunnable(this), 50);
        } else if (privacyManager.getPrivacySettingOption() != null
            && privacyManager.getPrivacySettingOption().indexOf("deny") != -1) {
            handler.postDelayed(new ClearDialogRunnable(this), 50);
        }
    }

    public StatusCallback getNavigationState() {
        return navigationState;
    }

    public void clearPendingAction() {
        pendingAction = null;
    }

    /**
     * A start screen, the main view, or an intent whose only flag is FLAG_ACTIVITY_CLEAR_TOP empties
     * the history before this activity is added.
     */
    protected void updateActivityHistory() {
        if (this instanceof StartupScreen
            || this instanceof MainViewActivity
            || getIntent().getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP
            || ~(getIntent().getFlags() ^ Intent.FLAG_ACTIVITY_CLEAR_TOP) == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
            AppStateHolder.commonUiCache.removeAllElements();
            Logger.info(this, "mActHistory stack clear");
        }
        // Every created activity is appended, so the counts below already include this one.
        AppStateHolder.commonUiCache.addActivity(this);
        Logger.info(this.getClass().getName(), "mActHistory add :" + this);
        // Finish duplicate TileMapFeatureActivity if necessary.
        if ((this instanceof TileMapFeatureActivity)
            && (AppStateHolder.commonUiCache.countOf(
            NavigationMainActivity.class) > 0
            || AppStateHolder.commonUiCache.countOf(
            TileMapFeatureActivity.class) - 1 > 0))
        {
            // Reached when a NavigationMainActivity is in the history, or when a second
            // TileMapFeatureActivity is. The "- 1" discounts the entry just added for this
            // activity, so counts of 0 and 2 qualify while 0 and 1 do not.
            AppStateHolder.commonUiCache.finishBetweenExcept(this
                .getClass(), MainViewActivity.class,
                NavigationMainActivity.class,
                ShortcutCreateActivity.class);
        } else if (this instanceof BundleListActivity) {
            // A count above 1 means another BundleListActivity is recorded besides this one. The
            // entry found by indexOf is finished, and its finish() also removes it from the
            // history.
            if (AppStateHolder.commonUiCache.countOf(
                BundleListActivity.class) > 1) {
                int i = AppStateHolder.commonUiCache.indexOf(
                    BundleListActivity.class);
                ((BundleListActivity) AppStateHolder.commonUiCache.get(i))
                    .finish();
            }
            // Opening a BundleListActivity finishes the BundlePriceListActivity found by indexOf
            // whenever one is recorded.
            if (AppStateHolder.commonUiCache.countOf(
                BundlePriceListActivity.class) > 0) {
                int i = AppStateHolder.commonUiCache.indexOf(
                    BundlePriceListActivity.class);
                ((BundlePriceListActivity) AppStateHolder.commonUiCache.get(i))
                    .finish();
            }
            Logger.info(this, "Finish duplicate purchase Activity if necessary.");
        }
    }

    protected void refreshLocationController() {
        initLocationController();
    }

    protected boolean isLocationReady() {
        return UiEngine.getInstance().getLocationHelper().isActive();
    }

    /**
     * The privacy dialog is removed before any branch runs. The order of checks is: cancelled does
     * nothing; no selected codes or a blank first code shows dialog 63110; an allowed option
     * records traffic sharing as accepted and starts the location controller; anything else posts
     * RefreshRunnable. privacyManager must be non-null here.
     */
    public void handlePrivacyResult() {
        Logger.info(this, "[handlePrivacyResult]privacyManager:" + privacyManager);
        if (dialogId != 0) {
            removeDialog(dialogId);
            dialogId = 0;
        }
        if (privacyManager.isCancelled()) {
            Logger.info(this, "[handlePrivacyResult]Privacycanceled");
        } else if (privacyManager.getPrivacySettings().getSelectedCodes() == null
            || privacyManager.getPrivacySettings().getSelectedCodes()[0].trim().length() == 0) {
            showDialogSafely(63110);
        } else if (isAllowed()) {
            AppSettings.getInstance(getApplicationContext()).setShareTrafficAccepted(true);
            initLocationController();
        } else {
            runOnUiThread(new RefreshRunnable(this));
        }
    }

    public void dismissPrivacyDialog() {
        if (dialogId != 0) {
            removeDialog(dialogId);
            dialogId = 0;
        }
    }

    public PrivacyManager getPrivacyManager() {
        return privacyManager;
    }

    /**
     * Setting privacyManager to null makes a second call do nothing and makes hasPrivacyManager
     * return false. The task loop runs only when a manager existed.
     */
    protected void cancelLocationRequest() {
        Logger.info(this, "[cancelLocationRequest]");
        if (privacyManager != null) {
            Logger.info(this, "[cancelLocationRequest]cancel");
            privacyManager.cancelRequest();
            privacyManager = null;

            Iterator iterator = UiEngine.initialize(getApplicationContext())
                .getTaskManager()
                .snapshot().iterator();

            // only the first running or approved city update task is completed
            while (iterator.hasNext()) {
                ActivityTask task = (ActivityTask) iterator.next();

                if (task instanceof CityUpdateTask
                    && (task.getStatus() == 4
                    || task.getStatus() == 3)) {
                    Logger.info(this,
                        "[completeRunningPrivacyEvent]setStatus STATUS_COMPLETE");
                    task.onPause(UiEngine.getInstance().getTaskManager());
                    // The matching task is paused with the shared task manager and then given
                    // status 5, which the log calls STATUS_COMPLETE.
                    task.setStatus(5);
                    break;
                }
            }
        }
    }

    public boolean hasPrivacyManager() {
        return privacyManager != null;
    }

    /**
     * Passes presenter directly, which stays null until createPresenter() has run.
     */
    public void initLocationController() {
        locationController = UiEngine.getInstance().getGpsStateChecker();
        // privacyManager is passed as it is now, which is null after cancelLocationRequest.
        locationController.execute(privacyManager, presenter);
    }

    /**
     * Matches by substring, so any option text containing "allow" counts, and a null option gives
     * false. privacyManager must be non-null.
     */
    public boolean isAllowed() {
        return privacyManager.getPrivacySettingOption() != null
            && privacyManager.getPrivacySettingOption().indexOf("allow") != -1;
    }

    /**
     * Hook for subclasses, called from onActivityResult for request 5001. The text is "" when
     * recognition was cancelled or returned nothing.
     */
    protected void onRecognitionResult(int resultCode, String recognizedText) {

    }

    /**
     * r is stored first and nothing later in this call clears it. Any existing privacy request is
     * cancelled before posting. With createNewPrivacyMgr false, PendingTaskRunnable is posted;
     * otherwise UpdateDialogRunnable is posted with the listener type. Both go through
     * runOnUiThread.
     */
    public void performAction(
        int privacyListenerType, boolean createNewPrivacyMgr, Runnable r) {
        Logger.info(this, "[performAction]privacyListenerType:" + privacyListenerType);

        pendingAction = r;
        if (privacyManager != null) {
            cancelLocationRequest();
        }

        if (!createNewPrivacyMgr) {
            runOnUiThread(new PendingTaskRunnable(this));
        } else {
            runOnUiThread(new UpdateDialogRunnable(
                this,
                privacyListenerType));
        }
    }

    public void setCurrentDialog(Dialog currentDialog) {
        this.currentDialog = currentDialog;
    }

    public Dialog getCurrentDialog() {
        return currentDialog;
    }

    /**
     * Records each managed dialog shown, so onResume can show it again.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        setCurrentDialog(dialog);
    }

    @Override
    protected void populateOptionsMenu(Menu menu) {

    }

    /**
     * Adds o to the shared AppStateHolder.recentItems at most once. Every BaseActivity created
     * later calls cancel() on it in onCreate until it is unregistered.
     */
    public void registerStackListener(Cancellable o) {
        if (!AppStateHolder.recentItems.contains(o)) {
            Logger.debug(this.getClass().getName(), "registerStackChange");
            Logger.debug(this.getClass().getName(), "register:" + o);
            AppStateHolder.recentItems.add(o);
        }
    }

    public void setNavigationState(StatusCallback navigationState) {
        this.navigationState = navigationState;
    }

    public void setLastException(NBException lastException) {
        this.lastException = lastException;
    }

    /**
     * Uses listener type 0. isDialogRequired is passed on as createNewPrivacyMgr.
     */
    public void performDefaultAction(boolean isDialogRequired, Runnable r) {
        Logger.info(this, "[performAction]");
        performAction(0, isDialogRequired, r);
    }

    @Override
    protected void prepareOptionsMenu(Menu menu) {
        // the home item is hidden when the map is the home screen
        if (AppSettings.getInstance(this).getHome().equals("map")
            && menu.findItem(R.id.menu_home) != null) {
            menu.findItem(R.id.menu_home).setVisible(false);
        }
    }

    public void unregisterStackListener(Cancellable o) {
        if (AppStateHolder.recentItems.contains(o)) {
            Logger.debug(this.getClass().getName(), "unregisterStackChange");
            Logger.debug(this.getClass().getName(), "unregister:" + o);
            AppStateHolder.recentItems.remove(o);
        }
    }

    public void setPendingAction(Runnable r) {
        pendingAction = r;
    }

    /**
     * Shows a dialog, replacing the privacy dialog currently shown.
     *
     * @param id Dialog Id
     * @return true if showDialog is successfully called. false if any
     * BadTokenException is thrown.
     */
    public boolean showDialogSafely(int id) {
        boolean result = false;
        if (dialogId != 0) {
            removeDialog(dialogId);
            dialogId = 0;
        }
        try {
            showDialog(id);
            result = true;
        } catch (WindowManager.BadTokenException e) {
            Logger.error(this.getClass().getName(), "BadTokenException happened");
        }
        return result;
    }

    public void showLocationPrompt() {
        // Chooses between two prompt strings by a DeviceQuirks check. The button answer goes to
        // LocationSettingsCallback.
        DialogLauncher.showAlertWithButtons(DeviceQuirks.isNotGalaxyNexus() ?
                getString(R.string.IDS_TO_OBTAIN_YOUR_CURRENT_POSITION_REQUIRES_VZW_LOCATION_AND_GPS_SERVICES)
                : getString(R.string.IDS_TO_OBTAIN_YOUR_CURRENT_POSITION_REQUIRES_VZW_LOCATION),
            R.string.IDS_YES,
            R.string.IDS_NO,
            new LocationSettingsCallback(this));
    }

    public void startSpeechRecognition(int requestType) {
        // Text mode makes onActivityResult read the "RecognizedText" extra instead of
        // RecognizerIntent results. The launch goes through this class's startActivityForResult,
        // so the launch limit applies to it too.
        asrTextMode = true;
        Intent intent = new Intent(this, ASRActivity.class);
        intent.putExtra("RequestType", requestType);
        startActivityForResult(intent, 5001);
    }

    /**
     * type is ignored here. Subclasses can override this to return a listener for their own type,
     * and createPrivacyManager picks it up.
     */
    protected PrivacyListener createPrivacyListener(int type) {
        Logger.info(this, "[getePrivacyManager]");

        return new FlaggedTask(this, this);
    }

    protected PrivacyManager createPrivacyManager(int type) {
        Logger.info(this, "[getePrivacyManager]");

        PrivacyListener l = createPrivacyListener(type);
        return new PrivacyManager(this, l);
    }

    protected void applyDisplaySettings() {
        Utilities.exitIfNoFeatures(this);
    }

    /**
     * The activity leaves the shared history before super.finish(). onDestroy removes it again,
     * which covers activities destroyed without finish().
     */
    public void finish() {
        AppStateHolder.commonUiCache.remove(this);
        Logger.info(this.getClass().getName(), "mActHistory stack:"
            + AppStateHolder.commonUiCache);
        super.finish();
    }

    public Resources getResources() {
        // Checks the locale against the base context on every call before the resources are
        // returned.
        LocaleUtils.verifyLocale(getBaseContext());
        return super.getResources();
    }

    protected void onReady() {
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Request 5000 re-runs the location controller whatever the result code is.
        if (requestCode == 5000) {
            refreshLocationController();
        }
        if (requestCode == 5001) {
            // Starts as "", so result codes other than OK also pass an empty string. With OK and
            // result mode, an empty results list also leaves "".
            String text = "";
            if (resultCode == RESULT_OK) {
                if (asrTextMode) {
                    text = (String) intent.getCharSequenceExtra("RecognizedText");
                } else {
                    ArrayList<String> results = intent
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (results.size() >= 1) {
                        text = results.get(0);
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                text = "";
            }
            onRecognitionResult(resultCode, text);
        }
        // The superclass is called for every request code, including the two handled here.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(tag, "onCreate");
        super.onCreate(savedInstanceState);

        // The two literals never match, so applyDisplaySettings runs on every create.
        if (!"11".equals("5")) {
            applyDisplaySettings();
        }
        UiUtilities.hideWindowTitle(this);

        // Runs after super.onCreate and the window setup, so the history change and any closing of
        // duplicates happen before subclass code that follows super.onCreate.
        updateActivityHistory();

        Logger.info(this, "mActHistory stack:" + AppStateHolder.commonUiCache);

        // Cancels every listener registered through registerStackListener. They stay registered,
        // so they are cancelled again on each later create.
        for (Object o : AppStateHolder.recentItems) {
            Cancellable c = (Cancellable) o;
            c.cancel();
        }
    }

    /**
     * Only privacyManager can build dialogs here, and only while it is non-null. A non-null result
     * records id in dialogId; any other id returns null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialogL = null;
        if (privacyManager != null) {
            dialogL = privacyManager.createDialog(id);
        }
        if (dialogL != null) {
            Logger.info(this, "[onCreateDialog]privacyManager:" + privacyManager);
            this.dialogId = id;
        } else {
            dialogL = null;
        }

        return dialogL;
    }

    protected void onDestroy() {
        Logger.info(this, "[onDestroy]");
        AppStateHolder.commonUiCache.remove(this);
        // Cancels any privacy request this activity still holds and completes a waiting city
        // update task.
        cancelLocationRequest();
        super.onDestroy();
    }

    protected void onPause() {
        Logger.info(this, "[onPause]");
        super.onPause();
    }

    /**
     * onCreate has already added this activity to the history, so it is left there.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.info(this.getClass().getName(), "mActHistory stack:"
            + AppStateHolder.commonUiCache);
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        Logger.info(tag, "onResume");
        super.onResume();

        // Registers this window with the device monitor engine each time the activity resumes.
        UiEngine.getInstance().getDeviceMonitorEngine().setCurrentWindow(getWindow());

        // The follow-me or track-nav "return to" notice is cancelled only when no other package is
        // in the foreground; onStop shows it when one is.
        if (UiUtilities.getForegroundOtherPackage(UiEngine.getInstance().getContext()) == null) {

            if (UiEngine.getInstance().getNavigationState().isFollowMapEnabled()) {
                UiEngine.getInstance().getNotificationController().cancelNotification(UiEngine.getInstance().getContext(), "followmemap");
            } else if (UiEngine.getInstance().getNavigationState().isTrackNavEnabled()) {
                UiEngine.getInstance().getNotificationController().cancelNotification(UiEngine.getInstance().getContext(), "tracknav");
            }
        }

        // Shows the recorded dialog again after the resume work above.
        redisplayDialog();
    }

    protected void onStop() {
        super.onStop();
        // Outside text mode, the recognition activity for request 5001 is closed when this
        // activity stops. Any failure is only printed.
        if (!asrTextMode) {
            try {
                finishActivity(5001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Shows the notice that onResume cancels, only while another package is in the foreground.
        if (UiUtilities.getForegroundOtherPackage(UiEngine.getInstance().getContext()) != null) {
            if (UiEngine.getInstance().getNavigationState().isFollowMapEnabled()) {
                UiEngine.getInstance().getNotificationController().showNotification(UiEngine.getInstance().getContext(), "followmemap");
            } else if (UiEngine.getInstance().getNavigationState().isTrackNavEnabled()) {
                UiEngine.getInstance().getNotificationController().showNotification(UiEngine.getInstance().getContext(), "tracknav");
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Clears the navigation-pending flag on every focus change, whether focus is gained or
        // lost.
        UiEngine.initialize(this).getEhHelper().setNavigationPending(false);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void startActivity(Intent intent) {
        long curTime = SystemClock.uptimeMillis();
        // A launch goes through when no component is recorded, when the intent names no component,
        // when more than 1000 ms have passed, or when the component differs. For example, the same
        // component 500 ms after the last launch is dropped; after 1001 ms it goes through.
        if (lastComponent == null
            || intent.getComponent() == null
            ||
            (curTime - lastStartTime > debounceMillis
                || !intent.getComponent().equals(lastComponent))) {
            super.startActivity(intent);

            // The time is read after super returns. A dropped launch updates neither this nor
            // lastComponent.
            lastStartTime = SystemClock.uptimeMillis();
            lastComponent = intent.getComponent();
        } else {
            // A dropped launch only clears the navigation-pending flag.
            clearPrivacyRequest();
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        long curTime = SystemClock.uptimeMillis();
        // Same launch limit as startActivity, and the two share lastStartTime and lastComponent.
        if (lastComponent == null
            || intent.getComponent() == null
            ||
            (curTime - lastStartTime > debounceMillis
                || !intent.getComponent().equals(lastComponent))) {
            super.startActivityForResult(intent, requestCode);

            lastStartTime = SystemClock.uptimeMillis();
            lastComponent = intent.getComponent();
        } else {
            clearPrivacyRequest();
        }
    }

    protected void clearPrivacyRequest() {
        UiEngine.initialize(this).getEhHelper().setNavigationPending(false);
    }

    public String toString() {
        // The class name is what the history log lines print for each entry.
        return this.getClass().getName();
    }
}
