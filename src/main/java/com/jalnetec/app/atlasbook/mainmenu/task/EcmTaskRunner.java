/*
 * Menu task, disabled by default at priority 5, that runs two startup tasks as their TaskHost.
 * prepare saves the queue and starts a fileset status download; when that reports back through
 * startTask the runner sets status 3 and processes the queue. execute then starts an
 * update-available task, whose completion sets status 5. The removal, dialog and task list
 * callbacks do nothing.
 */
package com.jalnetec.app.atlasbook.mainmenu.task;

import android.app.Activity;

import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.MenuStateBase;
import com.jalnetec.app.atlasbook.mainmenu.TaskQueue;
import com.jalnetec.app.atlasbook.startup.FilesetStatusDownloadTask;
import com.jalnetec.app.atlasbook.startup.TaskCallback;
import com.jalnetec.app.atlasbook.startup.TaskHost;
import com.jalnetec.app.atlasbook.startup.UpdateAvailableTask;
import com.jalnetec.app.util.log.Logger;

public class EcmTaskRunner extends MenuStateBase implements TaskHost {

    /**
     * The task started last; startTask picks the next step from its type, not from its argument.
     */
    private TaskCallback currentTask;
    private TaskQueue menuTask;

    public EcmTaskRunner() {
        setPriority(5);
        setEnabled(false);
    }
    
    @Override
    public void startTask(TaskCallback task) {
        Logger.debug(this, "[onTaskComplete]runningTask:" + currentTask.getClass().getName());
        if (currentTask instanceof FilesetStatusDownloadTask) {
            setStatus(3);
            menuTask.processQueue();
        } else if (currentTask instanceof UpdateAvailableTask) {
            setStatus(5);
        }
    }
    
    @Override
    protected void prepare(TaskQueue finishTask) {
        Logger.debug(this, "[prepare]");
        this.menuTask = finishTask;           
        currentTask = new FilesetStatusDownloadTask(this, false);
        currentTask.onStart();
    }
    
    @Override
    public void dismissDialogs() {
    // doing nothing
    }

    @Override
    public void removeTask(TaskCallback task) {
    // doing nothing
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
            onInteractive = activity.isInteractive();
        }
        return onInteractive;
    }

    @Override
    public void addTask(TaskCallback task) {
    // doing nothing
    }

    @Override
    protected void execute(TaskQueue finishTask) {
        Logger.debug(this, "[start]");
        setStatus(4);
        // Each execute builds a new update task, replacing the fileset download in currentTask.
        currentTask = new UpdateAvailableTask(this);
        currentTask.onStart();
    }

    @Override
    public void clearTasks() {
    // doing nothing
    }

    @Override
    public void onPause(TaskQueue finishTask) {
        Logger.debug(this, "[pause]");
        super.onPause(finishTask);
        // Only an update task gets a pause call; a fileset download gets none here.
        if (currentTask instanceof UpdateAvailableTask) {
            ((UpdateAvailableTask) currentTask).pause();
        }
    }

    @Override
    public Activity getActivity() {
        Logger.debug(this, "[getActivity]");
        return getContext();
    }
    
    @Override
    public void cancel(TaskQueue finishTask) {
        Logger.debug(this, "[cancel]");
        super.cancel(finishTask);
        // Cancel forwards to the current task as an error, whichever of the two it is.
        if (currentTask != null) {
            currentTask.onError();
        }
    }
}
