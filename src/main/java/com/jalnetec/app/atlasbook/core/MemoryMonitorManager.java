package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.content.Context;

import com.jalnetec.app.util.DebugLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * MemoryMonitorManager runs a memory monitor task on a background scheduler
 * until it is stopped.
 */
public class MemoryMonitorManager {

    /**
     * A single thread runs the monitor task. After shutdownNow this executor cannot be started
     * again.
     */
    final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private static MemoryMonitorManager instance = null;
    private boolean running = false;
    private static final int SAMPLE_PERIOD = 5;
    int sampleCount = 0; // counts samples taken by the monitor task
    private Runnable monitorTask = null;

    private MemoryMonitorManager() {
        monitorTask = new MemoryMonitorTask(this);
    }

    public static synchronized MemoryMonitorManager getInstance() {
        if (instance == null) {
            instance = new MemoryMonitorManager();
        }
        return instance;
    }

    /**
     * Posts only when the context is an Activity; any other context drops the message.
     */
    final void postToUiThread(Context context, String message) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new ContextTask(this, context, message));
        }
    }

    /**
     * stop runs before the reference is dropped, so the next getInstance builds a new executor.
     */
    public static void release() {
        if (instance != null) {
            instance.stop();
        }
        instance = null;
    }

    // start the execution of the memory monitor every second
    public void start() {
        // running is set true once the task is scheduled, so later calls do not schedule
        // another copy of the task, and stop shuts the executor down.
        if (!running) {
            if (monitorTask == null) {
                DebugLog.Logger.error("MemoryMonitorManager", "Task is null");
            } else {
                // No initial delay, then a one-second period.
                scheduler.scheduleAtFixedRate(monitorTask, 0L, 1L, TimeUnit.SECONDS);
                running = true;
            }
        }
    }

    // stop memory monitor
    public void stop() {
        if (running) {
            scheduler.shutdownNow();
            sampleCount = 0;
            running = false;
        }
    }

}
