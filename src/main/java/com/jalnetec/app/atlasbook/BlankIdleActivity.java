/*
 * Shows no screen of its own at launch; onCreate picks one outcome. During a master clear it shows
 * a toast and finishes. When a fileset download is pending it restarts the main launcher activity.
 * When the main view is running it drops a cached shortcut marker, starts subscription validation,
 * or queues a SubscriptionFlow. Otherwise it flags the pending launch in AppSettings and starts
 * the main activity. onCreateDialog builds the error and validation-progress dialogs on demand,
 * and helper callbacks such as IdleCallbackHandler receive this activity so they can act on it
 * later.
 */
package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.atlasbook.mainmenu.ActivityTask;
import com.jalnetec.app.atlasbook.mainmenu.SubscriptionFlow;
import com.jalnetec.app.atlasbook.mainmenu.task.CityUpdateTask;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

import java.util.Iterator;
import java.util.List;

/**
 * Blank activity that decides how to continue the launch: relaunch the main
 * activity, validate the subscription or queue the subscription flow.
 */
public class BlankIdleActivity extends Activity
{
  /**
   * Exception shown by the error dialog; onCreateDialog reads it when that dialog is created, so
   * it must be set first.
   */
  NBException error;
  /**
   * Dialog ids matched in onCreateDialog: 0 picks the error notice and 1 the validation progress
   * dialog.
   */
  int errorDialogId = 0;
  int validatingDialogId = 1;

  /**
   * Does nothing unless the session holds a server message or a pending message; otherwise it
   * starts the flagged feature dialog for NAVITRF with an IdleUpgradeTask bound to this activity.
   */
  final void startFeatureDownload(PurchaseHandler h)
  {
    if (AtlasSessionState.getServerMessage() == null
        && AtlasSessionState.getPendingMessage() == null)
      return;
      FeatureManager.getInstance().startDialogFeatureFlagged(
          "NAVITRF", h, null, //$NON-NLS-1$
          new IdleUpgradeTask(this),
          true, h);
  }

  /**
   * Returns true as soon as the task manager's snapshot holds a CityUpdateTask, and false for an
   * empty snapshot or one without such a task.
   */
  private boolean hasMainMenuEntry()
  {
    List<ActivityTask> tasks = (List<ActivityTask>) UiEngine.initialize(getApplicationContext())
        .getTaskManager().snapshot();
    for (Iterator iterator = tasks.iterator(); iterator.hasNext();)
    {
      ActivityTask task = (ActivityTask) iterator.next();
      if (task instanceof CityUpdateTask)
        return true;
    }
    return false;
  }

  /**
   * Finishes this activity, starts the launcher activity named by the package plus .DROIDRAZR in a
   * new task, registers restart and stop tasks with the engine helper, and then tells the user to
   * wait for the download.
   */
  private void relaunchAndDownload()
  {
    finish();

    Intent intent = new Intent();
    intent.setClassName(this, getPackageName() + "." //$NON-NLS-1$
        + "DROIDRAZR"); //$NON-NLS-1$
    intent.addCategory("android.intent.category.LAUNCHER"); //$NON-NLS-1$
    intent.setAction("android.intent.action.MAIN"); //$NON-NLS-1$
    // FLAG_ACTIVITY_NEW_TASK is required because the start goes through the application context,
    // which is not an activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
    getApplicationContext().startActivity(intent);

    // Setup the restart feature.
    UiEngine.initialize(getApplicationContext()).getEhHelper().setRestartTasks(
    		new IdleActivityRestartTask(this),
          new IdleActivityStopTask(this));

    UiUtilities.showToast(getApplicationContext(), getString(R.string.IDS_FILESET_DOWNLOAD_WAIT)); 
  }

  /**
   * Resets the session count to 0 before dispatching request 70004 with IdleCallbackHandler as the
   * callback; this method doesn't finish the activity, and the result arrives through that
   * handler.
   */
  private void startSubscriptionValidation()
  {
    AtlasSessionState.setCount(0);
    UiEngine.getInstance().dispatch(70004, null, new IdleCallbackHandler(this));
  }

  /**
   * Reports whether the main view is running; onCreate uses it to choose between acting inside the
   * running app and starting it.
   */
  private boolean isDataConnected()
  {
    return UiUtilities.isMainViewRunning(getApplicationContext());
  }

  /**
   * Opens the bundle list filtered to the navigation feature.
   */
  final void openBundleList()
  {
    // Starts the bundle list from the engine's context, with extras that filter it to the NAVITRF
    // feature and an empty country code, then finishes this activity.
    Intent intent = new Intent(UiEngine.getInstance().getContext(),
        BundleListActivity.class);
    intent.putExtra("filter_featureId", //$NON-NLS-1$
        "NAVITRF"); //$NON-NLS-1$
    intent.putExtra("filter_countrycode", ""); //$NON-NLS-1$ //$NON-NLS-2$
    UiEngine.getInstance().getContext().startActivity(intent);

    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Must come before any content is added, because Android only accepts window feature requests
    // until then.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // If a master clear is in progress, don't start main view
    if (UiEngine.initialize(getApplicationContext()).getEhHelper()
        .isMasterClearInProgress())
    {
      // Tell the user we are in the middle of a master clear with a Toast
      UiUtilities
          .showToast(
              getApplicationContext(),
              getString(R.string.IDS_MASTER_CLEAR_IN_PROGRESS_PLEASE_WAIT)); 

      finish();
    } else if(UiEngine.initialize(this).getEhHelper()
        .isFilesetDownloadPending())
    {
        relaunchAndDownload();
    } else // Continue with the normal process of launching the
           // main view
    {
      LocaleUtils.applyStoredLocale(BlankIdleActivity.this);
      UiEngine.initialize(getApplicationContext());

      if (isDataConnected())
      {
        // A cached ShortcutCreateActivity entry is removed here, and the activity finishes without
        // starting anything else.
        if (AppStateHolder.commonUiCache
            .countOf(ShortcutCreateActivity.class) > 0)
        {
          AppStateHolder.commonUiCache
              .remove(ShortcutCreateActivity.class);
          finish();
        } else if (!hasMainMenuEntry())
        {
          // No CityUpdateTask is queued, so the subscription is validated instead of the flow
          // being queued.
          startSubscriptionValidation();
        } else
        {
	        // directly start the task
	        SubscriptionFlow sf = new SubscriptionFlow();
	        // Queues the flow with the task manager and finishes at once, without waiting for the
	        // flow.
	        UiEngine.initialize(getApplicationContext()).getTaskManager().enqueue(sf);
	        finish();
	    }
      } else
      {
        // Flag the pending launch, then start the main activity
        AppSettings.getInstance(getApplicationContext())
            .setLaunchCreateOtn(true);
        // The launch flag is saved before the main activity starts; this is the same launcher
        // intent that relaunchAndDownload builds.
        Intent intent = new Intent();
        intent.setClassName(getApplicationContext(),
            getApplicationContext().getPackageName() + "." //$NON-NLS-1$
                + "DROIDRAZR"); //$NON-NLS-1$
        intent.addCategory("android.intent.category.LAUNCHER"); //$NON-NLS-1$
        intent.setAction("android.intent.action.MAIN"); //$NON-NLS-1$
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        startActivity(intent);
        finish();
      }
    }

  }

  @Override
  protected Dialog onCreateDialog(int id)
  {
    // The error notice shows the message for the current error field and closes through an
    // IdleActivityFinishListener bound to this activity.
    if (id == errorDialogId)
    {
      return ThemeManager
          .getInstance()
          .createNoticeDialog(
              this,
              new IdleActivityFinishListener(this),
              ErrorMessages.getErrorMessage(error));
    } else if (id == validatingDialogId)
    {
      // We are validating. Display progress dialog.
      ProgressDialog3 progressDialog = DialogFactory
          .createKeyableProgressDialog(this, null);
      progressDialog.setMessage(getString(R.string.IDS_VALIDATING_SUBSCRIPTION)
          + getString(R.string.IDS_ELLIPSIS));
      // Cancelling the progress dialog goes to IdleCancelListener.
      progressDialog.setOnCancelListener(new IdleCancelListener(
          this));

      return progressDialog.asAlertDialog();
    } else
    {
      // Unknown ids fall through to Activity, which returns null.
      return super.onCreateDialog(id);
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }
}
// vim: sw=2 ts=2 noet
