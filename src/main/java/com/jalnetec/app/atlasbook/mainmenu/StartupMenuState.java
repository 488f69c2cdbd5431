/*
 * Startup task that brings the main screen forward and then runs the pending app-to-app action.
 * prepare picks one of three launches: a launcher start plus download callbacks and a wait toast
 * while a fileset downloads, a launcher start when the main view is not running, or a single-top
 * start of MainViewActivity otherwise. execute then fails while the app-to-app manager is busy, or
 * else, only once, reports done and asks the activity to perform action 2 with the
 * pending-location flag. Pausing or canceling the task also cancels the app-to-app request.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.AppStateHolder.ActivityHistory;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

/**
 * Startup menu and flow state.
 */
public class StartupMenuState extends MenuStateBase {

    /**
     * The application context is kept rather than the passed one, so this task never holds an
     * activity alive.
     */
    private Context context2;
    
    /**
     * Lets execute start the action once. Nothing resets it, so every later run either fails on a
     * busy manager or does nothing.
     */
    private volatile boolean launching = false;
    
    public StartupMenuState(Context c) {
        context2 = c.getApplicationContext();
        setPriority(Thread.MIN_PRIORITY);
    }
    
    
    final void startMainView() {
        ActivityHistory.popUpTo(MainViewActivity.class); 
        Intent intent = new Intent();
        intent.setClass(context2, MainViewActivity.class);   
         // NEW_TASK is required because an application context is not an activity. SINGLE_TOP
         // reuses an instance already on top instead of stacking another.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.putExtra("app2app_start_startupscreen", true);
         intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
         context2.startActivity(intent);
         logStatus(MenuStateBase.STATE_STARTING); 
    }
    
    private void launchMainApp() {
        Intent intent = new Intent();
        // Launcher-style intent: the class is the package name plus ".DROIDRAZR", with MAIN
        // action, LAUNCHER category and the startup-screen extra.
        intent.setClassName(context2, context2.getPackageName().concat(".").concat("DROIDRAZR"));
        intent.putExtra("app2app_start_startupscreen", true);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context2.getApplicationContext().startActivity(intent);
        logStatus(MenuStateBase.STATE_STARTING);
    }
    
    private void launchAndDownload() {
        Intent intent = new Intent();
        intent.setClassName(context2, context2.getPackageName().concat(".").concat("DROIDRAZR"));
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // setFlags replaces any earlier flags before LAUNCHED_FROM_HISTORY is added; unlike
        // launchMainApp, no startup-screen extra is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        context2.getApplicationContext().startActivity(intent);
        // Both download callbacks wrap this task, and the toast asks the user to wait for the
        // fileset download.
        UiEngine.initialize(context2).getNavigationState().setDownloadCallbacks(new ClearProgressAndRefreshTask(this), 
                new ClearProgressTask(this));        
        UiUtilities.showToast(context2, context2.getString(R.string.IDS_FILESET_DOWNLOAD_WAIT));
    }
    
    public void logStatus(int status) {
        // The status is stored first in every case. A notice follows only when the context is a
        // MainViewActivity and the status is done or failed; STATE_STARTING from the launches just
        // stores the value.
        setStatus(status);
        if (getContext() != null) {
            MainViewActivity activity = getContext();
            switch(status) {
                case STATE_DONE:
                    activity.showUpdateNotice();
                    break;
                case STATE_FAILED:
                    activity.showLoadingNotice();
                    break;
                default: 
                break;
            }
        }
    }
    
    @Override
    protected void prepare(TaskQueue queue) {
        
        // Order matters: a running fileset download wins even when the main view is already
        // running.
        if(UiEngine.initialize(context2).getNavigationState().isFilesetDownloading()) 
            launchAndDownload();
        else if(!UiUtilities.isMainViewRunning(context2))
            launchMainApp();    
        else
            startMainView();
    }

    @Override
    protected void execute(TaskQueue queue) {
      // While the app-to-app request is still busy (its URL did not parse), the state fails
      // without launching.
      if (UiEngine.initialize(context2).getApp2AppManager().isBusy()){
          // Because the busy check comes first, each run fails while busy, even after launching
          // was set.
          logStatus(MenuStateBase.STATE_FAILED);
      }
        
      else if (!launching) {
            launching = true;
            try {
                // If getContext returns null, the performAction call below throws, and the catch
                // then reports failed after done was already stored.
                final MainViewActivity activity = getContext();
                NavigationMainActivity.setStartedFromStartupScreen(true);
                // The pending-location flag is read before done is reported and is passed to
                // performAction with a StopNavigationTask built on this task.
                boolean result = UiEngine.getInstance().getApp2AppManager().isPendingLocation();   
                logStatus(MenuStateBase.STATE_DONE);
                activity.performAction(2, result, 
                        new StopNavigationTask(this));
            } catch (Exception e) {   
                // Any exception is logged by its localized message and reported as failed;
                // launching stays true, so execute never tries again.
                Logger.e(this,  e.getLocalizedMessage());
                logStatus(MenuStateBase.STATE_FAILED);
            }
        }
    }
   
  @Override
  public void onPause(TaskQueue queue) {
      // The base pause runs first, then the pending app-to-app request is canceled.
      super.onPause(queue);
      UiEngine.initialize(context2).getApp2AppManager().cancelRequest();      
  }

  @Override
  public void cancel(TaskQueue queue) {
      // Canceling mirrors pausing: the base cancel runs first, then the app-to-app request is
      // canceled.
      super.cancel(queue);
      UiEngine.initialize(context2).getApp2AppManager().cancelRequest();  
  }


    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    
}
