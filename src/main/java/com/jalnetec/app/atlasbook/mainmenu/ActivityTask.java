/*
 * Base class for the tasks that TaskQueue runs. Each task holds a status from a fixed set of seven
 * codes, a priority from 0 to 9, an enabled flag, a soft reference to a context object and a list
 * of MenuStateListener callbacks. Each setStatus call checks the code and then passes the task to
 * every listener, and this is how the queue follows a task's progress. TaskQueue.enqueue calls the
 * subclass's prepare. TaskQueue.processQueue calls execute once the current task reports
 * STATUS_PREPARED.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ActivityTask {
    /**
     * Priorities must lie between MIN_PRIORITY and MAX_PRIORITY, both included, so 0 and 9 are
     * accepted and -1 or 10 throw. A new task starts at 9.
     */
    private static final int MAX_PRIORITY = 9;

    private static final int MIN_PRIORITY = 0;

    private static final int INVALID_STATUS = -1;

    public static final int STATUS_IDLE = 1;

    public static final int STATUS_PREPARING = 2;

    public static final int STATUS_PREPARED = 3;

    public static final int STATUS_RUNNING = 4;

    public static final int STATUS_COMPLETE = 5;

    public static final int STATUS_CANCELED = 6;

    public static final int STATUS_ENDED = 7;

    /**
     * setStatus accepts a code only if it equals one of these entries, so 1 through 7 pass and 0
     * or 8 throw.
     */
    private static final int[] validStatuses = new int[] {STATUS_IDLE,
            STATUS_PREPARING, STATUS_PREPARED, STATUS_RUNNING,
            STATUS_COMPLETE, STATUS_CANCELED, STATUS_ENDED};

    // State events
    private int status;

    private int priority;

    private boolean enabled;

    /**
     * Listeners are called in list order. addListener inserts at the front, while
     * TaskQueue.enqueue appends its tracker at the end, so the queue's tracker hears each change
     * after callbacks added through addListener.
     */
    private List listeners;

    /**
     * The context is held softly so the task does not keep it alive. Once the garbage collector
     * clears it, getContext returns null.
     */
    private SoftReference context;

    public ActivityTask(Object context) {
        this.status = STATUS_IDLE;
        this.priority = MAX_PRIORITY;
        this.enabled = true;
        this.listeners = new ArrayList();
        this.context = new SoftReference(context);
    }

    /**
     * This constructor leaves context null, and getContext returns null until setContext is
     * called.
     */
    public ActivityTask() {
        this.status = STATUS_IDLE;
        this.priority = MAX_PRIORITY;
        this.enabled = true;
        this.listeners = new ArrayList();
    }

    public final void addListener(MenuStateListener pendingTaskCallback) {
        this.listeners.add(0, pendingTaskCallback);
    }

    /**
     * The default cancel only moves the task to STATUS_CANCELED, which notifies every listener
     * like any other status change.
     */
    public void cancel(TaskQueue taskQueue) {
        setStatus(STATUS_CANCELED);
    }

    public boolean canFinish(TaskQueue taskQueue) {
        return true;
    }

    /**
     * processQueue checks this before it attaches a callback or executes the current task.
     * Returning false leaves the task current but idle until processQueue runs again.
     */
    public boolean canStart(TaskQueue taskQueue) {
        return true;
    }

    protected abstract void execute(TaskQueue taskQueue);

    protected abstract void prepare(TaskQueue taskQueue);

    public final List getListeners() {
        return this.listeners;
    }

    public final int getPriority() {
        return this.priority;
    }

    public void setContext(Object context) {
        this.context = new SoftReference(context);
    }

    public Object getContext() {
        return (null == this.context) ? null : this.context.get();
    }

    public final int getStatus() {
        return this.status;
    }

    private void logStatus(int status) {
        StringBuffer buffer = new StringBuffer(this.getClass().getName());

        switch (status) {
            case ActivityTask.STATUS_COMPLETE:
                buffer.append(": STATUS_COMPLETE");
                break;

            case ActivityTask.STATUS_PREPARING:
                buffer.append(": STATUS_PREPARING");
                break;

            case ActivityTask.STATUS_PREPARED:
                buffer.append(": STATUS_PREPARED");
                break;

            case ActivityTask.STATUS_RUNNING:
                buffer.append(": STATUS_RUNNING");
                break;

            case ActivityTask.STATUS_CANCELED:
                buffer.append(": STATUS_CANCELED");
                break;
        }// end of switch

        Log.i("@@@", buffer.toString());
    }

    private void notifyListeners() {
        MenuStateListener listener = null;
        // A copy is iterated, so listeners added during notification are called from the next change on.
        List snapshot = new ArrayList(this.listeners);
        for (int i = 0; i < snapshot.size(); i++) {
            listener = (MenuStateListener) snapshot.get(i);
            listener.onStateChanged(this);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setPriority(int priority) {
        if ((priority > MAX_PRIORITY) || (priority < MIN_PRIORITY))
            throw new IllegalArgumentException(
                    "priority must between 0 and 9");
        this.priority = priority;
    }

    /**
     * The code is found by a linear search of validStatuses, stored, and then broadcast to the
     * listeners, even when it equals the old status. For example, setStatus(3) gives
     * STATUS_PREPARED, while setStatus(0) throws and leaves the status unchanged.
     */
    public final void setStatus(int status) {
        int newStatus = INVALID_STATUS;
        for (int i : validStatuses) {
            if (status == i) {
                newStatus = status;
                break;
            }
        }

        if (newStatus == INVALID_STATUS) {
            throw new IllegalArgumentException("Illegal event status!");
        }

        this.status = newStatus;
        notifyListeners();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A running task drops back to STATUS_PREPARED, the state from which processQueue executes the
     * current task, so a later processQueue call can run it again. Tasks in any other status are
     * left alone.
     */
    public void onPause(TaskQueue taskQueue) {
        if (getStatus() == ActivityTask.STATUS_RUNNING) {
            setStatus(STATUS_PREPARED);
        }
    }
}
