/*
 * Sequences the start-up tasks. start() fills the queue through StartupTaskBuilder, tells the
 * screen onStarted, and runNext() takes the head of the queue as current and runs it on a
 * StartupAsyncTask. A task moves the sequence on with startTask(itself) or aborts it with
 * removeTask(itself). When the queue is empty, the screen gets onComplete once, and the screen
 * reference is cleared before notifying so that each start ends with a single onComplete or
 * onCancel. cancel, back and release empty the queue, and the engine's global events are only
 * logged.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;

import com.jalnetec.app.atlasbook.startup.StartupAsyncTask;
import com.jalnetec.app.atlasbook.startup.StartupTaskBuilder;
import com.jalnetec.app.atlasbook.startup.TaskCallback;
import com.jalnetec.app.atlasbook.startup.TaskCallback2;
import com.jalnetec.app.atlasbook.startup.TaskHost;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.IdenInformation;
import com.jalnetec.nb.NBGlobalListener;

import java.util.ArrayList;

/**
 * Runs the start-up screen's tasks one after another (commands 30031 to 30037 reach it through
 * the command router) and listens to the engine's global events while they run.
 */
public class ActivityHelper implements TaskHost, NBGlobalListener {
    /**
     * Replaced by start() when args[0] is an Activity, and set to null by release().
     */
    private Activity activity;
    /**
     * Set by start() and cleared as the sequence ends.
     */
    private TaskCallback2 screen;
    /**
     * A raw list of TaskCallback. The running task stays at index 0 until it removes itself.
     */
    private final ArrayList tasks = new ArrayList();
    /**
     * Null whenever no task is running.
     */
    private TaskCallback current;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 30031: args are the start-up screen and the start type; the screen hears of the end of the
     * sequence through its TaskCallback2.
     */
    public void start(int cmdId, Object[] args, StatusCallback callback) {
        // args[0] can be both an Activity and a TaskCallback2, so each check stands on its own.
        if (args[0] instanceof Activity) {
            this.activity = (Activity) args[0];
        }
        // If args[0] is not a TaskCallback2, any earlier screen stays in place.
        if (args[0] instanceof TaskCallback2) {
            this.screen = (TaskCallback2) args[0];
        }
        // args[1] must be an Integer; null or another type throws before any task is queued.
        int startType = ((Integer) args[1]).intValue();
        // Clearing first ensures tasks left over from an earlier start never run.
        clearTasks();
        StartupTaskBuilder.addStartupTasks(startType, this);
        // onStarted comes before the first task; if the builder adds no tasks, runNext calls
        // onComplete straight away.
        if (this.screen != null) {
            this.screen.onStarted();
        }
        runNext();
    }

    /**
     * 30032: the back key on the start-up screen breaks the sequence off.
     */
    public void back() {
        // Tasks hear onError before the screen hears onCancel. The screen reference is not cleared
        // here.
        cancel();
        if (this.screen != null) {
            this.screen.onCancel();
        }
    }

    /**
     * 30033: the screen the running task waited on is done; the task decides in onComplete()
     * whether the sequence moves on.
     */
    public void refresh() {
        // This does nothing when no task is running.
        if (this.current != null) {
            this.current.onComplete();
        }
    }

    /**
     * 30034: the validation screen (args[0]) is done; the sequence moves on.
     */
    public void togglePerspective(int cmdId, Object[] args, StatusCallback callback) {
        refresh();
    }

    /**
     * 30035, 30037: the running task hears that the screen is back (onComplete); with none running,
     * the sequence starts if tasks wait.
     */
    public void toggleLookAround() {
        // Here the current task gets priority; the queue restarts only when no task is running.
        if (this.current != null) {
            this.current.onComplete();
        } else if (!this.tasks.isEmpty()) {
            runNext();
        }
    }

    /**
     * 30036: the app shuts down.
     */
    public void loadHistory() {
        release();
    }

    /**
     * Background start-up work, run on its own thread by the start-up's background task: opens the
     * data stores and loads the categories.
     */
    public void launch() {
        // Only the calls' effects matter; the returned helpers are dropped.
        UiEngine engine = UiEngine.getInstance();
        engine.getChHelper();
        engine.getEpHelper();
    }

    /**
     * Every queued task hears of the error, and the queue is emptied.
     */
    public void cancel() {
        // A shallow copy is made first, so tasks that add or remove tasks during onError cannot
        // disturb this loop.
        ArrayList copy = (ArrayList) this.tasks.clone();
        clearTasks();
        for (int i = 0; i < copy.size(); i++) {
            ((TaskCallback) copy.get(i)).onError();
        }
    }

    public void release() {
        clearTasks();
        this.screen = null;
        this.activity = null;
    }

    private void runNext() {
        // An empty queue ends the sequence; the screen is cleared first, so it gets onComplete at
        // most once.
        if (this.tasks.isEmpty()) {
            this.current = null;
            if (this.screen != null) {
                TaskCallback2 done = this.screen;
                this.screen = null;
                done.onComplete();
            }
            return;
        }
        // The head is not removed here; it leaves the queue only when the task calls startTask or
        // removeTask.
        this.current = (TaskCallback) this.tasks.get(0);
        Logger.debug(this, "[executeTask]executeTask:" + this.current.getClass().toString());
        // Tasks run off the main thread (they post their dialogs to it), one after another on the
        // AsyncTask's serial executor.
        new StartupAsyncTask().execute(new Object[] {this.current});
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public void clearTasks() {
        // current is cleared with the queue, so a later startTask call restarts the sequence.
        this.tasks.clear();
        this.current = null;
    }

    @Override
    public void addTask(TaskCallback task) {
        this.tasks.add(task);
    }

    /**
     * A task that breaks off (error, cancel, refused check) ends the start, as CityUpdateFlow's host
     * does: the queue is emptied and the screen hears onCancel. startTask is the way on.
     */
    @Override
    public void removeTask(TaskCallback task) {
        // Removing a waiting task only drops it. Removing the running task aborts the whole
        // sequence; for example, with [A, B] and A running, removeTask(A) clears B and the screen
        // hears onCancel.
        this.tasks.remove(task);
        if (task == this.current) {
            this.tasks.clear();
            this.current = null;
            if (this.screen != null) {
                TaskCallback2 cancelled = this.screen;
                this.screen = null;
                cancelled.onCancel();
            }
        }
    }

    /**
     * A task calls this with itself once done; the next one starts.
     */
    @Override
    public void startTask(TaskCallback task) {
        // If another task is still running, this only removes the caller from the queue; with no
        // task running, the next one starts.
        this.tasks.remove(task);
        if (task == this.current || this.current == null) {
            runNext();
        }
    }

    @Override
    public void dismissDialogs() {
    }

    /**
     * The global connection and error events are only logged; they do not change the sequence.
     */
    @Override
    public void onConnectionClose() {
        Logger.debug(this, "[onConnectionClose]");
    }

    @Override
    public void onConnectionOpen() {
        Logger.debug(this, "[onConnectionOpen]");
    }

    @Override
    public void onError(Throwable nbException) {
        Logger.error(this, "[onError]" + nbException);
    }

    @Override
    public void onIden(IdenInformation info) {
    }

    @Override
    public void onRequestStart(String requestName) {
    }
}
