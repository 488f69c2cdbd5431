/*
 * Menu task that runs two startup tasks in turn: a server message check during prepare, then a
 * message task built from that check during execute. It is their TaskHost, so when the running
 * task reports back through startTask the flow advances: after the check it sets status 3 and
 * processes the queue, after the message task it sets status 5. The queue given to prepare is kept
 * for that later call and for pauseFlow. Breaking a task exits the app with a prompt.
 */
package com.jalnetec.app.atlasbook.mainmenu.task;

import android.app.Activity;

import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.MenuStateBase;
import com.jalnetec.app.atlasbook.mainmenu.TaskQueue;
import com.jalnetec.app.atlasbook.startup.MessageTask;
import com.jalnetec.app.atlasbook.startup.ServerMessageDownloadTask;
import com.jalnetec.app.atlasbook.startup.TaskCallback;
import com.jalnetec.app.atlasbook.startup.TaskHost;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.log.Logger;

/**
 * CityUpdateFlow runs a check task first and then the message task that uses its result.
 */
public class CityUpdateFlow extends MenuStateBase implements TaskHost {
    private MainViewActivity activity;
    /**
     * Whichever task was started last; startTask, onPause and cancel all branch on it.
     */
    private TaskCallback runningTask;
    private TaskQueue finishTask;
    private MessageTask downloadTask;
    private ServerMessageDownloadTask checkTask;

    public CityUpdateFlow() {
        setEnabled(true);
        setPriority(5);

    }    
    
    @Override
    public void startTask(TaskCallback task) {
        // The task argument is ignored and the step is chosen from runningTask, so prepare must
        // have set runningTask before any completion arrives.
        Logger.debug(this, "[onTaskComplete]runningTask:" + runningTask.getClass().getName());
        if (runningTask instanceof ServerMessageDownloadTask) {
            setStatus(3);
            finishTask.processQueue();
        } else if (runningTask instanceof MessageTask) {
            setStatus(5);
        }        
    }
    
    @Override
    protected void prepare(TaskQueue finishTask) {
        Logger.debug(this, "[prepare]");
        this.finishTask = finishTask;
        activity = getContext();
        if (activity == null) {
            Logger.error(this, "[prepare]activity is null!");
        } else {
            checkTask = new ServerMessageDownloadTask(this);
            checkTask.onStart();
            runningTask = checkTask;
        }
    }
    
    @Override
    public void dismissDialogs() {
    // doing nothing
    }

    @Override
    public void removeTask(TaskCallback task) {
        Logger.debug(this, "[onTaskBreak]");
        AppNavigator.exitAppWithPrompt(activity);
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

        // A message task kept from an earlier execute is started again instead of being rebuilt.
        if (downloadTask != null) {
            runningTask = downloadTask;
            downloadTask.onStart();
        } else {
            downloadTask = new MessageTask(this, checkTask);
            runningTask = downloadTask;
            downloadTask.onStart();
        }
    }

    @Override
    public void clearTasks() {
    // doing nothing
    }
    
    /**
     * Pause the flow and the running message task, if any.
     */
    @Override
    public void onPause(TaskQueue finishTask) {
        Logger.debug(this, "[pause]getStatus:" + getStatus());
        super.onPause(finishTask);
        if (runningTask != null) {
            // Only the message task gets a pause call; a running check task gets none here.
            if (runningTask instanceof MessageTask) {
                ((MessageTask) runningTask).pause();
            }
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
        if (runningTask != null) {
            runningTask.onError();
        }
    }
    
    public void pauseFlow() {
        Logger.debug(this, "[pause()]getStatus:" + getStatus());
        // Pauses using the queue saved by prepare; before prepare it passes null.
        onPause(finishTask);      
        
    }
}
