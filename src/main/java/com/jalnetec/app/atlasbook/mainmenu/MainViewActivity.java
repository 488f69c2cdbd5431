/*
 * Runs the main menu screen, handing its display and most callbacks to one screen controller: a
 * map controller or a carousel, picked from the "home" setting in onCreate and swapped in onResume
 * when that setting changes. Lifecycle, menu, dialog, activity-result and recognition callbacks go
 * to that controller. UiEngine's task manager queue is drained on create, new intent, resume and
 * focus gain; the first focus also enqueues a sync task, and Back enqueues a menu task. onResume
 * reads shutdown and restart flags from the intent and ends in the QA-log dialog, a direct
 * teardown that dispatches 4003, or a 4022 dispatch. Dialogs use the legacy showDialog ids, and
 * ids not handled locally go to the controller and then to MainMenuDialogFactory.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.Cancellable;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.mainmenu.DataLoadListener;
import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.PrivacyListener;
import com.jalnetec.app.atlasbook.core.request.AdvancedPrefsRequest;
import com.jalnetec.app.atlasbook.core.service.ScreenListenService;
import com.jalnetec.app.atlasbook.mainmenu.task.AsyncSyncTask;
import com.jalnetec.app.atlasbook.preference.AppPreferences;
import com.jalnetec.app.atlasbook.preference.CityListActivity;
import com.jalnetec.app.atlasbook.search.RoadsideAssistanceActivity;
import com.jalnetec.app.atlasbook.share.MsgBoxActivity;
import com.jalnetec.app.atlasbook.share.PlaceMsgShareActivity;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.debug.QALogUploadListener;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Place;
import com.jalnetec.pal.android.audio.BluetoothAudioManager;
import com.alvedor.DROIDRAZR.R;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class MainViewActivity extends BaseActivity implements Cancellable {
	/**
	 * Read from the SHUTDOWN_APP_FROM_MASTERCLEAR extra and passed along with the master clear request.
	 */
	boolean shutdownAppRequested = false;
	
    /**
     * Set in onCreate and possibly replaced in onResume, then nulled in onDestroy. refreshMap,
     * getMapPosition and isMapReady cast it to MainMapController without a check, so they need the
     * map home to be active.
     */
    MainMenuHandler screenController;

	DataLoadListener mStackListener = new DataLoadListener(this);

	// Handler messages
	private static final int SYNC_MESSAGE = 100;
	private static final int SYNC_DONE_MESSAGE = 101;
	private static final int SYNC_ERROR_MESSAGE = 103;
	private static final int SYNC_FAIL_MESSAGE = 104;

	// Status
	private boolean smsStartupPending = false;
	// Failed sync types: 1 = favorites, 0 = recents
	Set failedSyncTypes = new HashSet();
	/**
	 * Counts or prefixes placed before the synced-favorites and synced-recents phrases by
	 * buildSyncMessage, which runs both when SYNC_RESULT_DIALOG is created and on each later show.
	 */
	String recentsLabel, favoritesLabel;

	// Dialogs
	private static final int ABOUT_DIALOG = 0;
    /**
     * Ids passed to showDialog. Ids not matched in onCreateDialog go to the screen controller
     * first and then to MainMenuDialogFactory.
     */
    private static final int SYNC_PROGRESS_DIALOG = 1000;
    private static final int SYNC_RESULT_DIALOG = 1001;
    private static final int REQUEST_ERROR_DIALOG = 1002;
    private static final int QA_LOG_DIALOG = 1003;
    private static final int QA_UPLOAD_DIALOG = 1004;
    private static final int TRAFFIC_FEEDBACK_DIALOG = 1005;
    private static final int YES_NO_DIALOG = 1006;
    private static final int UPDATE_CHECK_DIALOG = 1008;
    private static final int UPDATE_AVAILABLE_DIALOG = 1009;
    private static final int UP_TO_DATE_DIALOG = 1010;
    private static final int ERROR_DIALOG = 1011;
    
	/**
	 * Both are read from the intent in onResume. checkQADialog also sets masterClearPending. It
	 * decides whether the QA-log dialog can be dismissed, and it is passed to the controller's
	 * refresh and onFocusChanged.
	 */
	boolean masterClearPending = false;
	boolean deviceResetPending = false;

    /**
     * Makes the sync task and the SMS startup screen run once, on the first window focus gain.
     */
    private boolean startupHandled = false;
    /**
     * True once the controller's onPauseActivity has run. The next onPause calls onFocusChanged
     * and clears it, so the two calls stay paired.
     */
    private boolean resumeNeeded = false;
    String pendingTitle;
    private String updateMessage;
    private String updatePositiveLabel;
    private String updateNegativeLabel;
	private boolean exitRequested = false;
	private MainMenuController activityHelper;
	private String updateTitle;
	
	/**
	 * Kept in fields so onPrepareDialog can reset the sync text each time the dialog is shown
	 * again.
	 */
	ProgressDialog3 syncProgressDialog = null;
	ProgressDialog3 uploadProgressDialog = null;
    private ThemedDialog syncResultDialog = null;
	boolean started = false;
	boolean visible = false;
	boolean updateLocation = true;
	Runnable pendingAction2 = null;

	/**
	 * resumed tracks onResume/onPause, and isInteractive needs it together with windowFocused.
	 */
	boolean resumed = false;
	private boolean windowFocused = false;
	
    final Handler main_menu_thread_handler = new MainHandler(this);

    /**
     * Shared teardown for both exit paths. It cancels this activity's location request, releases
     * the Bluetooth audio manager through the application context, and clears carousel content
     * when the carousel is the active controller.
     */
    final void cleanupSession()
    {
        UiEngine.getInstance().getLocationHelper().cancel(this);
        BluetoothAudioManager.getInstance(UiEngine.getInstance().getContext().getApplicationContext())
            .release();
        if (screenController instanceof MainViewCarousel)
            ((MainViewCarousel)screenController).clearContent();
    }

    /**
     * Builds two lines, favorites then recents, each as its label followed by the lowercased
     * synced phrase. With favoritesLabel "3" and recentsLabel "5" it gives "3 <favorites
     * synced>.\n5 <recents synced>.". When type 1 is in failedSyncTypes without type 0, a
     * could-not-be-saved line goes in front; the other combinations leave the text as built.
     */
    private String buildSyncMessage()
	{
        String syncPrompt = favoritesLabel + " " + getString(R.string.IDS_FAVORITES_SYNCED_D).toLowerCase() + ".\n";
        
        syncPrompt += recentsLabel + " " + getString(R.string.IDS_RECENTS_SYNCED_D).toLowerCase() + ".";
		if (failedSyncTypes.contains(1) && failedSyncTypes.contains(0))
		{
		}
        else if(failedSyncTypes.contains(1))
        {
            syncPrompt = getString(R.string.IDS_FAVORITE_COULD_NOT_BE_SAVED) + "\n" + syncPrompt;
        }
        else if (failedSyncTypes.contains(0))
        {
        }
		return syncPrompt;
	}

	/**
	 * The GPS caption depends on the configured GPS file name: the REAL_GPS resource string maps
	 * to the default label, the standalone name to the standalone label, and anything else to the
	 * simulated label. The result lists product name, version, device model, server switch and
	 * GPS, ending with a credit line.
	 */
	private String buildAboutMessage()
	{
	    String gpsValue;
        String gpsFileName = AppSettings.getInstance(this).getGpsFileName();

        if (gpsFileName.equals(getString(R.string.REAL_GPS)))
            gpsValue = getString(R.string.GPS_DEFAULT);
        else if(gpsFileName.equals("Standalone GPS (non-LK)"))
            gpsValue = getString(R.string.GPS_STANDALONE);
        else
            gpsValue = getString(R.string.GPS_SIMULATED);
        
        String serverValue = AppSettings.getInstance(this).getServerSwitch();
        StringBuffer buf = new StringBuffer();
        if("vnav_android".equalsIgnoreCase("abnav_android"))
        {
			buf.append(getText(R.string.IDS_PRODNAME_REGISTERED)).append("\n");
			buf.append(getString(R.string.IDS_VERSION)).append(" ").append("9.0.1.114").append("\n");
			buf.append(getString(R.string.IDS_DEVICE_NAME)).append(" ").append(Build.MODEL).append("\n");
			buf.append(getString(R.string.IDS_SERVER)).append(" ").append(serverValue).append("\n");
	        buf.append(getString(R.string.IDS_GPS_CAPTION)).append(": ").append(gpsValue).append("\n");
			buf.append("\n").append(getString(R.string.IDS_POWERED_BY_NETWORKS_IN_MOTION)).append("\n");
        }
        else if("vnav_android".equalsIgnoreCase("vnav_android"))
        {
			buf.append(getText(R.string.IDS_PRODNAME_REGISTERED)).append("\n");
			buf.append(getString(R.string.IDS_VERSION)).append(" ").append("9.0.1.114").append("\n");
			buf.append(getString(R.string.IDS_DEVICE_NAME)).append(" ").append(UiEngine.getInstance().getE2Helper().getDeviceModel()).append("\n");
			buf.append(getString(R.string.IDS_SERVER)).append(" ").append(serverValue).append("\n");
	        buf.append(getString(R.string.IDS_GPS_CAPTION)).append(": ").append(gpsValue).append("\n");
			buf.append("\n").append(getString(R.string.IDS_COPYRIGHT_WITH_MICROSOFT)).append("\n");
        }
        else
        {
            throw new IllegalStateException("The product vnav_android does not exist!");
        }
		
		return buf.toString();
	}

    /**
     * A timestamp of 0 goes in the request, which is dispatched as the only argument of command
     * 5003. ServerMessageListener2 handles the reply, and it holds this activity.
     */
    private void requestUpdate() {
        AdvancedPrefsRequest request = new AdvancedPrefsRequest();
        request.setTimestamp(0L);
        UiEngine engine = UiEngine.initialize(MainViewActivity.this);
        Object[] args = new Object[1];
        args[0] = request;
        engine.dispatch(5003, args, new ServerMessageListener2(this));
    }

    /**
     * Runs from onReady and only acts while the app-to-app manager reports busy. It scans a
     * snapshot of queued tasks, and the first StartupMenuState with status 3 or 4 marks the
     * app-to-app event complete and ends the scan.
     */
    private void completeRunningAppEvent()
    {
        DebugLog.debug(this, "[completeRunningApp2AppEvent]");	
        
        boolean pendingCancel = UiEngine.initialize(this).getApp2AppManager().isBusy();
        
    	if(pendingCancel)
    	{
    	    Iterator it = UiEngine.initialize(this.getApplicationContext()).getTaskManager().snapshot().iterator();
            
        	while (it.hasNext())
        	{
        		ActivityTask et = (ActivityTask) it.next();
        		if (et instanceof StartupMenuState
        		        && (et.getStatus() == 4 || et.getStatus() == 3))
        		{
                    DebugLog.debug(this, "[completeRunningApp2AppEvent]setStatus STATUS_COMPLETE");
                    UiEngine.getInstance().getApp2AppManager().setComplete();
                    return;
        		}
        	}
    	}
    }	

    /**
     * Used by createPrivacyListener for request code 2. The callback receives this activity both
     * as context and as the Cancellable.
     */
    private PrivacyListener createErrorListener()
    {
        return new CancelableRequestCallback(this, this);
    }

    /**
     * Shows the location prompt only while updateLocation is true. onPause sets it back to true,
     * and so do the update-location menu item and setUpdateLocation. The dialog is posted to the
     * UI thread, so callers on other threads can use this.
     */
    @Override
    public void showLocationPrompt()
    {
        if(updateLocation)
        {
            runOnUiThread(new ShowDialogRunnable(this));
        }
    }

    /**
     * Copies every extra of the launching intent, then picks the target by the count. Below 100 it
     * opens the place-message share screen with sync_new_message set; 100 or more opens the inbox
     * with type 0. onWindowFocusChanged passes sms_count_startupscreen with a default of 0, so a
     * missing count opens the share screen, as a count of 3 would, while 150 opens the inbox.
     */
    private Intent buildMsgIntent(int smsMsgId)
    {
        Intent msgBoxIntent = new Intent();
        msgBoxIntent.putExtras(getIntent());

        if (smsMsgId < 100)
        {
            msgBoxIntent.setClass(this, PlaceMsgShareActivity.class);
            msgBoxIntent.putExtra("sync_new_message", true);
        }
        else
        {
            msgBoxIntent.setClass(this, MsgBoxActivity.class);
            msgBoxIntent.putExtra("box_title", getString(R.string.IDS_INBOX));
            msgBoxIntent.putExtra("type", 0);
        }

        return msgBoxIntent;
    }

    /**
     * True as soon as any StartupMenuState is found in the task snapshot. onCreate uses it to call
     * initView(false) on the map controller in place of onResume.
     */
    private boolean hasActiveAppEvent()
    {
        boolean activeSession = false;
        Iterator iter = UiEngine.initialize(this.getApplicationContext()).getTaskManager().snapshot().iterator();

        while (iter.hasNext())
        {
            if (iter.next() instanceof StartupMenuState)
            {
                activeSession = true;
                break;
            }
        }
        
        return activeSession;
    }

    final QALogUploadListener createQALogUploadListener()
    {
        return new QaUploadListener(this);
    }

    final DialogInterface.OnClickListener createUploadClickListener()
    {
        return new ExitClickListener(this);
    }

    /**
     * Clears the QA log and dispatches 4003 with the master-clear shutdown flag. Unlike
     * finishWithoutDialog, it runs no session cleanup, clears no notifications and does not stop
     * the screen-listen service.
     */
    final void clearQALogAndNotify()
    {
        QALogger.clear();
        UiEngine.initialize(this).dispatch(4003, 
                new Object[]{shutdownAppRequested}, null);
    }

    /**
     * Full teardown with no prompt: session cleanup, all notifications cleared, QA log cleared
     * when QA logging is on, 4003 dispatched with the shutdown flag, and the screen-listen service
     * stopped, in that order.
     */
    final void finishWithoutDialog()
    {
        cleanupSession();
        UiEngine.initialize(this).getNotificationController().clearAll();
        if(AppSettings.getInstance(this).isQaLogUsed())
            QALogger.clear();
        UiEngine.initialize(this).dispatch(4003, 
                new Object[]{shutdownAppRequested}, null);
        stopScreenListenService();        
    }

    final void stopScreenListenService()
    { 
        stopService(new Intent(this, ScreenListenService.class));
    }
    
    /**
     * Dispatches 4022 with this activity as the only argument when onResume finds a restart flag.
     */
    private void notifyDeviceReset()
    {
        UiEngine.initialize(this).dispatch(4022,
                new Object[]{this}, null);    
    }
 
    @Override
	protected void onRecognitionResult(int resultCode, String acknowledge)
	{
		super.onRecognitionResult(resultCode, acknowledge);
		// The null check covers callbacks that arrive after onDestroy has cleared the controller.
		if (screenController != null)
			screenController.onNotify(resultCode, acknowledge);
	}
	
	/**
	 * The map controller gets the tile-map menu with its update-location item hidden, and the
	 * carousel gets the carousel menu. The general grid menu is added after either, then its sync
	 * and speech items are removed.
	 */
	@Override
	public void populateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();

        if (screenController instanceof MainMapController)
        {
            inflater.inflate(R.menu.tilemap_menu, menu);
            menu.findItem(R.id.map_update_location).setVisible(false);
        }
        else
        {
            inflater.inflate(R.menu.carousel_menu, menu);
        }
        inflater.inflate(R.menu.general_grid_menu, menu);
        menu.removeItem(R.id.grid_sync);
        menu.removeItem(R.id.grid_asr);
    }

	public void setPendingTitle(String message)
	{
		pendingTitle = message;
	}
	
	public void setUpdateInfo(String message, String postLabel, String negLabel)
	{
		updateMessage = message;
		updatePositiveLabel = postLabel;
		updateNegativeLabel = negLabel;
	}

	public void setExitRequested(boolean requested)
	{
		exitRequested = requested;
	}
	
	/**
	 * For the map controller the menu is cleared and inflated again on every prepare. The carousel
	 * only makes the exit item visible, while other controllers adjust the menu in onCreateMenu.
	 * The home item is hidden whenever the home setting is "map".
	 */
	@Override
	public void prepareOptionsMenu(Menu menu) {
        if(menu != null)
        {
            if(screenController instanceof MainMapController)
            {
                menu.clear();
                populateOptionsMenu(menu);
            }
        }
        if (screenController instanceof MainViewCarousel)
            menu.findItem(R.id.map_menu_exit).setVisible(true);
        else
            screenController.onCreateMenu(menu);
        if (AppSettings.getInstance(this).getHome().equals("map")
                && menu.findItem(R.id.menu_home) != null)
            menu.findItem(R.id.menu_home).setVisible(false);
	}

	public void setUpdateTitle(String message)
	{
		updateTitle = message;
	}
	
	public void setUpdateLocation(boolean updateLoc)
	{
		updateLocation = updateLoc;
	}

	/**
	 * Request code 2 gets the cancellable error callback, and codes 1 and 3 use the controller's
	 * menu task. Every other code falls back to the base class.
	 */
	@Override
    protected PrivacyListener createPrivacyListener(int requestCode)
    {
    	DebugLog.debug(this, "[createListener]");
    	
        switch(requestCode)
        {
        case 2:
            return createErrorListener();
        case 1:     
        case 3:
            return screenController.createMenuTask();
            default:
            return super.createPrivacyListener(requestCode);
        }
    }
    
    /**
     * Dispatches command 20022 with no arguments. SyncResultListener, which holds this activity,
     * receives the outcome.
     */
    protected void requestDataSync()
    {
        UiEngine.initialize(this).dispatch(20022,
                (new Object[]{}), new SyncResultListener(this));
    }

    /**
     * Walks the entire task snapshot looking for a StartupMenuState. Only when none is found does
     * SessionManager resume its top session for this activity. onResume calls this after pausing
     * the controller.
     */
    public void resumeTopSession()
    {
        Iterator iter = UiEngine.getInstance().getTaskManager().snapshot().iterator();
        boolean isMainMenu = false;
        
        while(iter.hasNext())
        {
            ActivityTask next = (ActivityTask)iter.next();
            if(next instanceof StartupMenuState)
            {
                isMainMenu = true;
            }
        }
        
        if(!isMainMenu)
        {
            SessionManager.getInstance().resumeTopSession(this);
        }
    }

	/**
	 * Runs the stored action only when started and visible are both true and an action is set,
	 * then clears it so it runs at most once.
	 */
	protected void runPendingAction()
	{
		if (started && visible && pendingAction2 != null)
		{
			pendingAction2.run();
			pendingAction2 = null;
		}
	}

    @Override
    public void cancel()
    {
        DebugLog.debug(this, "[onStackChange]");
        cancelLocationRequest();
    }
    
    @Override
    protected void onReady()
    {
        super.onReady();
        if (screenController != null)
            screenController.onBackPressed();
        
        completeRunningAppEvent();
    }

    /**
     * With QA logging on and no master-clear shutdown flag, the user is asked whether to upload
     * the QA log. Otherwise masterClearPending is set and the teardown runs with no prompt:
     * session cleanup, 4003 dispatch, service stop.
     */
    public void checkQADialog() {
        if (AppSettings.getInstance(this).isQaLogUsed() && !shutdownAppRequested)
            showDialog(QA_LOG_DIALOG);
        else {
            masterClearPending = true;
            cleanupSession();
            UiEngine.initialize(this).dispatch(4003,
                    (new Object[]{shutdownAppRequested}), null);
            stopScreenListenService();
        }
    }

    public boolean getExitRequested() {
        return exitRequested;
    }

    public void refreshMap()
    {
    	MainMapController back = (MainMapController)screenController;
    	back.showMyLocation();
    }
    
	public double[] getMapPosition()
	{
		MainMapController map = (MainMapController)screenController;
		return map.getMapCenter();	
	}

	public boolean isMapReady()
	{
		MainMapController map = (MainMapController)screenController;
		return map.isFollowMeOn();		
	}

	/**
	 * Both notices post a runnable holding this activity to the UI thread, so they can be called
	 * from worker threads.
	 */
	public void showUpdateNotice() {

		runOnUiThread(new ResumeRunnable(this));
	}

	public void showLoadingNotice()
	{
		runOnUiThread(new PauseRunnable(this));
	}	
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent third)
	{
		super.onActivityResult(requestCode, resultCode, third);
		if (screenController != null)
			screenController.onActivityResult(requestCode, resultCode, third);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
        // Unlike the other forwarding callbacks, this one has no null check and assumes a
        // controller is set.
        screenController.onConfigurationChanged(newConfig);		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		DebugLog.debug(this, "[onCreate]");
		
		super.onCreate(savedInstanceState);

		registerStackListener(this);
		String start = AppSettings.getInstance(this).getHome();
		if (start.equals("map"))
        {
            MainMenuHandler smc = new MainMapController(this, R.layout.main_menu_map);
            screenController = smc;
        }
        else
        {
            MainViewCarousel wc = new MainViewCarousel(this, main_menu_thread_handler);
            screenController = (MainMenuHandler)wc;
        }
		
		if ((screenController instanceof MainMapController) && hasActiveAppEvent())
        {
		    MainMapController smc = (MainMapController)screenController;
            smc.initView(false);
        }
        else
            screenController.onResume();
		
        if (IntentFlags.isShutdownRequested(this) || IntentFlags.isRestartRequested(this))
            return;

		UiEngine.getInstance().getTaskManager().setContext(this);
        UiEngine.initialize(this).updateContext(this);

        smsStartupPending = getIntent().getBooleanExtra("sms_start_startupscreen", false);
        if (UiEngine.getInstance().getTaskManager().size() != 0 || smsStartupPending)        
        if (UiEngine.getInstance().getTaskManager().size() > 0)
        {
            UiEngine.getInstance().getTaskManager().processQueue();
        }
        
		if (!getIntent().getBooleanExtra("main_exit", false))
        {
			boolean needsSync = AppSettings.getInstance(this).isNotifySyncPending();
			if (needsSync)
			{
 			}
			     
        	int statusCode = getIntent().getIntExtra("ecm_notification_fail", -1);
        	
        	if(statusCode != -1)
        	{
                Intent cityViewIntent = new Intent(getApplicationContext(), CityListActivity.class);
                cityViewIntent.putExtra("ecm_notification_fail", getIntent().getIntExtra("ecm_notification_fail", -1));
                cityViewIntent.putExtra("ecm_3d_need_sync", false);
                startActivity(cityViewIntent);
                
        	}
        }   
        
	}
	
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	Dialog rDialog = null;
    	
    	DebugLog.debug(this, "[onCreateDialog]");												
        switch (id)
        {
            case SYNC_PROGRESS_DIALOG:
            // The key listener lets a key press on the sync progress dialog cancel the running
            // request.
            syncProgressDialog = DialogFactory.createKeyableProgressDialog(this, new CancelRequestKeyListener(this));
            syncProgressDialog.setMessage(getResources().getString(R.string.IDS_SYNCING_WITH_WEB) + getResources().getString(R.string.IDS_ELLIPSIS));
            syncProgressDialog.setIndeterminate(true);
            rDialog = syncProgressDialog.asAlertDialog();
            break;
            case QA_UPLOAD_DIALOG:
            // The upload dialog gets no key listener and cannot be cancelled, so it stays up until
            // it is dismissed from code.
            uploadProgressDialog = DialogFactory.createKeyableProgressDialog(this, null);
            uploadProgressDialog.setMessage("Uploading QA log");
            uploadProgressDialog.setCancelable(false);
            rDialog = uploadProgressDialog.asAlertDialog();
            break;
        case UPDATE_CHECK_DIALOG:
        	ProgressDialog3 updateDialog = DialogFactory.createKeyableProgressDialog(this, null);
        	updateDialog.setMessage(getString(R.string.IDS_CHECKING_FOR_UPDATES) + getString(R.string.IDS_ELLIPSIS));
            updateDialog.setOnCancelListener(new RequestCancelListener(this));
            rDialog = updateDialog.asAlertDialog();
        	break;
        // setUpdateTitle and setUpdateInfo must have run first. updateTitle becomes the message,
        // updateMessage is parsed as HTML for the title text, and both button labels come from
        // setUpdateInfo. A null updateMessage would reach Html.fromHtml.
        case UPDATE_AVAILABLE_DIALOG:
        	rDialog = DialogFactory.createContextDialog(this, true).
        	setHeader(true).
        	setMessage(updateTitle).
        	setMessageResAlt(0).
            setOnCancelListener(new ConfirmCancelListener(this)).
        	setPositiveButton(updatePositiveLabel, new ConfirmClickListener(this)).
        	setNegativeButton(updateNegativeLabel, new ConfirmOkListener(this)).
        	setTitleText(Html.fromHtml(updateMessage)).
        	build();
        	break;
        // Yes goes to the location-settings listener. No and cancel both go to reset listeners.
        case YES_NO_DIALOG:
        	DialogBuilder2 locDialogBuilder = DialogFactory.createLocationDialog(this);
        	locDialogBuilder.setItems(R.string.IDS_YES, new LocationSettingsClickListener(this)).
        	setNeutralButton(R.string.IDS_NO, new ResetClickListener(this)).
        	setOnCancelListener(new ResetCancelListener(this));
        	rDialog = locDialogBuilder.build();
        	break;
        case UP_TO_DATE_DIALOG:
        	rDialog = DialogFactory.createContextDialog(this, true)
			.setTitleText(getString(R.string.IDS_THIS_VERSION_OF_PRODNAME_IS_UP)).
			setCanceledOnTouchOutside(false).setCancelable(true).
			setRunnable(new DismissDialogRunnable(this)).build();
        	break;
        case ERROR_DIALOG:
            rDialog = ThemeManager.getInstance()
			.createNoticeDialog(this,
					new DismissClickListener(this),
					R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST);
            break;
            case REQUEST_ERROR_DIALOG:
            rDialog = ThemeManager.getInstance()
            			.createNoticeDialog(this,
            				new CloseDialog1002ClickListener(this),
            				R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST);
			break;
        case TRAFFIC_FEEDBACK_DIALOG:
            DialogBuilder2 builder;
                builder = DialogFactory.createContextDialog(this, true);
                builder.setTitleText("Warning: Your traffic feedback info will be lost.  Do you want to upload QA log?")
                        .setPositiveButton("OK", new ShowResultClickListener(this))
                        .setNeutralButton(R.string.IDS_NO, new ReloadClickListener(this))
                        .setCanceledOnTouchOutside(false);      
            rDialog = builder.build();
        	break;
       // The text built here is only the first version, because onPrepareDialog rebuilds it before
       // every show.
       case ABOUT_DIALOG:
            DialogBuilder2 about = DialogFactory.createContextDialog(this, false);
            about.setTitleText(buildAboutMessage()).
            setCanceledOnTouchOutside(true);
            rDialog = about.build();
        	break;
        case SYNC_RESULT_DIALOG:
            DialogBuilder2 reload = DialogFactory.createContextDialog(this, false);
            reload.setTitleText(buildSyncMessage()).
            setItems(R.string.IDS_OK, null);
            syncResultDialog = reload.build();
            syncResultDialog.setOnDismissListener(new EmptyDismissListener(this));
            rDialog = syncResultDialog;            
            break;
        case QA_LOG_DIALOG:
            DialogBuilder2 uploadBuilder;
            uploadBuilder = DialogFactory.createContextDialog(this, true);
            uploadBuilder.setTitleText("QA log will be cleared. Do you want to upload QA log?")
                    .setPositiveButton("OK", new ConfirmDownloadClickListener(this))
                    .setNeutralButton(R.string.IDS_NO, new ConfirmSyncClickListener(this));
            // While a master clear is pending the QA-log prompt has no cancel button and ignores
            // touches outside it, so the user must answer OK or No. Otherwise a Cancel button and
            // outside touch close it.
            if (masterClearPending)
            {
                uploadBuilder.setCanceledOnTouchOutside(false);                
            }
            else
            {
                uploadBuilder.setCanceledOnTouchOutside(true);
                uploadBuilder.setButtonRes(R.string.IDS_CANCEL, new DismissClickListener2(this));
            }
            rDialog = uploadBuilder.build();
            break;
        default:
        	if(screenController != null)
        	{
                rDialog = screenController.createDialog(id);
                if (rDialog != null)
                {
                    return rDialog;
                }        		
        	}   
        	MainMenuDialogFactory factory = new MainMenuDialogFactory(this);
        	rDialog = factory.create(id);
        	if(rDialog == null)
        		rDialog = super.onCreateDialog(id);        
            break;
        }
        return rDialog;
    }

	@Override
	protected void onDestroy()
	{		
		DebugLog.debug(this, "[onDestroy]");
		unregisterStackListener(this);
		
		screenController.onDestroy();
		screenController = null;
        UiEngine.getInstance().reset();

        super.onDestroy();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	if(!UiEngine.getInstance().getApp2AppManager().isBusy())
        	{
	        	MainMenuTask menu = new MainMenuTask();  
	            UiEngine.getInstance().getTaskManager().enqueue(menu);
        	}
            return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			if (event.isLongPress() && !event.isCanceled())
			{
	    		return true;
			}
		}
        	 
    	consumed = super.onKeyDown(keyCode, event);
		return consumed;
    }
    
    @Override
	protected void onNewIntent(Intent newIntent)
	{
		// Pending tasks are drained before the base class sees the new intent. getIntent is not
		// replaced here.
		if (UiEngine.getInstance().getTaskManager().size() > 0)
        {
            UiEngine.getInstance().getTaskManager().processQueue();
        }
		super.onNewIntent(newIntent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem info)
	{
		boolean isConsumed = true;
		int cmd = info.getItemId();
		if (cmd == R.id.grid_update_location)
			updateLocation = true;
        if(!screenController.onMenuItemSelected(info))
        {
            switch (info.getItemId())
            {
                case R.id.grid_sync:
                    main_menu_thread_handler.sendEmptyMessage(SYNC_MESSAGE);
                    break;
                case R.id.grid_preference:
                    startActivity(new Intent(this, AppPreferences.class));
                    break;
                case R.id.grid_rsa:
                    startActivity(new Intent(this, RoadsideAssistanceActivity.class));
                    break;
                case R.id.grid_update:
                    requestUpdate();
                    break;
                case R.id.give_feedback:
                {
                    Hashtable extras = new Hashtable();
                    // The feedback screen gets a Place at the last known fix under key 8, and it
                    // is opened in "home" or "map" mode according to the active controller.
                    Location location = Utilities.getLastKnownLocation();
                    com.jalnetec.nb.data.Location loc = new com.jalnetec.nb.data.Location();
                    loc.setLatLon(location.getLatitude(), location.getLongitude());
                    Place place = new Place();
                    place.setLocation(loc);
                    extras.put(8, place);
                    if (screenController instanceof MainViewCarousel)
                        AppNavigator.openRac(this, "home", extras);
                    else
                        AppNavigator.openRac(this, "map", extras);
                    break;
                }
                case R.id.grid_about:
                    showDialog(ABOUT_DIALOG);
                    break;
                default:
                    return false;
            }
        }
        return isConsumed;
    }

	@Override
	protected void onPause()
	{	
		// onFocusChanged runs whenever the map controller is active, and for the carousel only
		// after onPauseActivity has set resumeNeeded. Resetting updateLocation lets the next
		// resume show the location prompt again.
		if (resumeNeeded || screenController instanceof MainMapController)
		{
			resumeNeeded = false;
			screenController.onFocusChanged(masterClearPending);
		}
		super.onPause();
		updateLocation = true;	
		resumed = false;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		DebugLog.debug(this,"[onPrepareDialog]id" + id);		
		switch (id)
        {
            case SYNC_PROGRESS_DIALOG:
            syncProgressDialog.setMessage(getResources().getString(R.string.IDS_SYNCING_WITH_WEB)  + getResources().getString(R.string.IDS_ELLIPSIS));
            break;
            case 1:
            ((ThemedDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setFocusable(false);
            ((ThemedDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setFocusable(false);
            break;
        case ABOUT_DIALOG:
        	((ThemedDialog)dialog).setMessage(buildAboutMessage());
        	break;
        case SYNC_RESULT_DIALOG:
        	syncResultDialog.setMessage(buildSyncMessage());
        	break;
        default:                  
            break;
        }
		super.onPrepareDialog(id, dialog);
    }

	@Override
    protected void onResume()
    {
    	DebugLog.debug(this, "[onResume]");
    	
    	if(screenController instanceof MainViewCarousel)
    	{
    	    MainViewCarousel vc = (MainViewCarousel)screenController;
    	    vc.applyThemeBackground();
    	}
		super.onResume();
		resumed = true;		
		if (getIntent().getExtras() != null)
        {
            masterClearPending = IntentFlags.isShutdownRequested(this);
            deviceResetPending = IntentFlags.isRestartRequested(this);
			shutdownAppRequested = getIntent().getExtras().getBoolean("SHUTDOWN_APP_FROM_MASTERCLEAR", Boolean.FALSE);
			
            if (masterClearPending == Boolean.TRUE && getIntent().getExtras().getBoolean("show_qa_dialog", Boolean.TRUE))
            {
                checkQADialog();
                return;
            }
            else if (masterClearPending == Boolean.TRUE)
	        {
                finishWithoutDialog();
                return;
	        }
            else if (deviceResetPending == Boolean.TRUE)
            {
                notifyDeviceReset();
                return;
            }			
        }
        
        if (UiEngine.getInstance().getTaskManager().size() > 0)
        {
            UiEngine.getInstance().getTaskManager().processQueue();
        }

        // "map" replaces a carousel with a new map controller and clears the keyword and
        // feature-type extras. "carousel" unregisters and refreshes the old map controller before
        // building the carousel. "map_auto" switches the main view to the map and reports error
        // 4299 through the error helper while the carousel is still active.
        if (AppSettings.getInstance(this).getHome().equals("map"))
        {
            if (screenController instanceof MainViewCarousel)
            {
                screenController = (MainMenuHandler)new MainMapController(this, R.layout.main_menu_map);
                getIntent().removeExtra("map_original_keyword");
                getIntent().putExtra("map_feature_type", 0);                       
                screenController.onResume();
            }
        }
        else if (AppSettings.getInstance(this).getHome().equals("carousel"))
        {
            if (screenController instanceof MainMapController)
            {
                MainMapController back = (MainMapController)screenController;
                unregisterStackListener(back);
                back.refresh(masterClearPending);
                MainViewCarousel wc = new MainViewCarousel(this, main_menu_thread_handler);
                screenController = (MainMenuHandler)wc;
                getIntent().removeExtra("map_original_keyword");
                screenController.onResume();
            }
        }
        else if (AppSettings.getInstance(this).getHome().equals("map_auto"))
        {
            UiUtilities.setMainViewToMap();

            if (screenController instanceof MainViewCarousel) {
                NBException currentEx = new NBException(4299);
                UiEngine.getInstance().getGjHelper().handleError(MainViewActivity.this, currentEx);
            }
        }

		// While no app-to-app event is busy, the controller is paused and resumeNeeded is set, so
		// the next onPause calls onFocusChanged; then the top session is resumed unless a startup
		// task is queued.
		if(!UiEngine.getInstance().getApp2AppManager().isBusy())
        {
        	screenController.onPauseActivity();
        	resumeNeeded = true; 	
            resumeTopSession();
		}
    }

    @Override
    protected void onStop()
    {
        // The controller is told whether a master clear is pending before the activity stops.
        screenController.refresh(masterClearPending);
        super.onStop();
    }

    @Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
	    DebugLog.debug(this, "[onWindowFocusChanged]" + "hasFocus:" + hasFocus);
	    windowFocused = hasFocus;
	    if (hasFocus && UiEngine.getInstance().getTaskManager().size() > 0)
        {
            UiEngine.getInstance().getTaskManager().processQueue();
        }
		
		if (AppStateHolder.isActive || (UiEngine.getInstance().getNavigationState().isTrackNavEnabled() && !SessionManager.getInstance().isPlaceSession()))
		{
			AppStateHolder.isActive = false;
		}

        if(!startupHandled && hasFocus)
        {
            startupHandled = true;
            AsyncSyncTask syncTask = new AsyncSyncTask();
            UiEngine.getInstance().getTaskManager().enqueue(syncTask);
    		if (smsStartupPending)
    		{
    			startActivity(buildMsgIntent(getIntent().getIntExtra(
    					"sms_count_startupscreen", 0)));
    			smsStartupPending = false;
    		}
        }
		super.onWindowFocusChanged(hasFocus);
	}

    public boolean getResumed()
    {
    	return resumed;
    }
    
    /**
     * True only while the window has focus and the activity is between onResume and onPause.
     */
    public boolean isInteractive()
    {
        return (windowFocused && resumed);
    }

	/**
	 * Created on first use and then reused for the lifetime of the activity.
	 */
	public MainMenuController getActivityHelper()
	{
		if(activityHelper == null)
    	{
    		activityHelper = new MainMenuController(this);
    	}
    	
    	return activityHelper;		
	}

	/**
	 * Stops the controller, and pauses it only if onResume has not already done so. Setting
	 * resumeNeeded lets the next onPause call onFocusChanged once.
	 */
	public void resumeScreen()
	{
		screenController.onStop();
		if (!resumeNeeded)
		{
			screenController.onPauseActivity();
			resumeNeeded = true;
		}
	}
	
}
