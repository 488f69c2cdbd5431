/*
 * Keeps a list of TaskCallbacks tied to an activity. addTask appends, runAll starts every queued
 * callback through dismissDialogs, cancelAll reports an error to each, and startTask takes a
 * callback off the list. Both loops walk a clone of the list, so a callback that adds or removes
 * tasks while being called does not disturb the iteration.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;

import com.jalnetec.app.atlasbook.startup.TaskCallback;
import com.jalnetec.app.atlasbook.startup.TaskHost;
import com.jalnetec.app.util.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class TaskQueue implements TaskHost {
    private ArrayList tasks = new ArrayList();
    private Activity activity;

    public TaskQueue(Activity activity) {
        this.activity = activity;
    }

    public void runAll() {
        dismissDialogs();
    }

    @Override
    public void startTask(TaskCallback task) {
        this.tasks.remove(task);
    }

    @Override
    public void dismissDialogs() {
        // Iterating a snapshot lets onStart call startTask or addTask without a
        // ConcurrentModificationException. Nothing here removes the tasks, so a second call starts
        // them again.
        ArrayList tempList = (ArrayList) this.tasks.clone();
        if (tempList != null && !tempList.isEmpty()) {
            Iterator i = tempList.iterator();
            while (i.hasNext()) {
                TaskCallback taskCallback = (TaskCallback) i.next();
                Logger.debug(this, "[executeTask]executeTask:" + taskCallback.getClass().toString());
                taskCallback.onStart();
            }
        }
    }

    @Override
    public void removeTask(TaskCallback task) {
    }

    @Override
    public void clearTasks() {
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    public void cancelAll() {
        Logger.debug(this, "[cancel]");
        ArrayList tempList = (ArrayList) this.tasks.clone();
        if (!tempList.isEmpty()) {
            Iterator i = tempList.iterator();
            while (i.hasNext()) {
                TaskCallback taskCallback = (TaskCallback) i.next();
                // onError is called before the log line, and the list itself is left unchanged.
                taskCallback.onError();
                Logger.debug(this, "[cancel]cancelTask:" + taskCallback.getClass().toString());
            }
        }
    }

    @Override
    public void addTask(TaskCallback task) {
        this.tasks.add(task);
    }
}
