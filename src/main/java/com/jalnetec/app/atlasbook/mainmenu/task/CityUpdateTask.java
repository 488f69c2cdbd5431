/*
 * Menu task at priority 3 that checks whether traffic sharing has been accepted. prepare at once
 * sets status 3 and processes the queue. execute sets status 5 when sharing is already accepted;
 * otherwise, on the UI thread, it shows dialog 63114 when an error was stored through setError, or
 * asks the activity to handle the privacy result. Pausing dismisses the privacy dialog of the
 * activity given to the constructor.
 */
package com.jalnetec.app.atlasbook.mainmenu.task;

import android.app.Activity;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.MenuStateBase;
import com.jalnetec.app.atlasbook.mainmenu.TaskQueue;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

public class CityUpdateTask extends MenuStateBase {
    private boolean failed = false;
    /**
     * The constructor's activity; the runnables and onPause use it, while canStart and execute
     * read the activity from getContext.
     */
    BaseActivity activity;

    private NBException error;
    

    public CityUpdateTask(BaseActivity activity) {
        setEnabled(true);
        setPriority(3);
        this.activity = activity;
    }
    
    @Override
    protected void prepare(TaskQueue finishTask) {
        Logger.debug(this, "[prepare]");
        setStatus(3);
        finishTask.processQueue();
    }

    public void setError(NBException error) {
        this.error = error;
    }

    @Override
    public boolean canStart(TaskQueue queue) {
        Logger.debug(this, "[beforeStartIntercept]");
        boolean onInteractive = false;
        MainViewActivity activity = getContext();
        if (activity == null) {
            Logger.error(this, "[beforeStartIntercept]activity is null!");
        } else {
            Logger.debug(this, "[beforeStartIntercept]isMainViewIdle:" + activity.isInteractive());
            boolean onPrivacyAcknledged = AppSettings.getInstance(UiEngine.getInstance().getContext())
                    .isShareTrafficAccepted();
            // Unlike the other menu tasks here, this one may start when the main view is not
            // interactive, as long as sharing is already accepted.
            if (activity.isInteractive() || onPrivacyAcknledged) {
                onInteractive = true;
            }
        }
        return onInteractive;
    }

    @Override
    protected void execute(TaskQueue finishTask) {
        Logger.debug(this, "[start]");
        setStatus(4);
        if (AppSettings.getInstance(UiEngine.getInstance().getContext()).isShareTrafficAccepted()) {
            setStatus(5);
        } else {
            Activity activity = getContext();
            if (activity == null) {
                Logger.error(this, "[start]activity is null!"); 
            } else {
                if (failed) {
                    failed = false;
                }
                if (error != null) {
                    // The error dialog goes through the constructor's activity, while the exit
                    // path posts to the activity from getContext.
                    this.activity.runOnUiThread(new ErrorReportRunnable(this));
                } else {
                    activity.runOnUiThread(new ExitRunnable(this));
                }
            }
        }
    }

    @Override
    public void onPause(TaskQueue finishTask) {
        Logger.debug(this, "[pause]");
        failed = true;
        activity.dismissPrivacyDialog();
        super.onPause(finishTask);

    }
    
    @Override
    public void cancel(TaskQueue finishTask) {
        Logger.debug(this, "[cancel]");
        super.cancel(finishTask);
    }
}
