/*
 * A plain holder for app state flags and two task references, with no synchronisation.
 */
package com.jalnetec.app.atlasbook.core;

/**
 * Process-wide flags of the app's own state (master clear, a navigation being started, the
 * restart tasks of the idle activity). Held by UiEngine and kept across its reset().
 */
public class AppStateStore {
    /**
     * Read through isMasterClearInProgress.
     */
    private boolean clearing;
    private boolean navigationPending;
    /**
     * Every flag starts as false.
     */
    private boolean filesetDownloadPending;
    private boolean connected;
    private boolean active;
    /**
     * Both tasks stay null until the idle activity provides them.
     */
    private Runnable restartTask;
    private Runnable stopTask;

    public void setClearing(boolean clearing) {
        this.clearing = clearing;
    }

    public boolean isMasterClearInProgress() {
        return this.clearing;
    }

    public boolean isNavigationPending() {
        return this.navigationPending;
    }

    public void setNavigationPending(boolean pending) {
        this.navigationPending = pending;
    }

    public boolean isFilesetDownloadPending() {
        return this.filesetDownloadPending;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Set while the preference screens are showing.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The idle activity hands the task that restarts it and the one that stops it.
     */
    public void setRestartTasks(Runnable restartTask, Runnable stopTask) {
        // Both tasks are replaced together; passing null clears them.
        this.restartTask = restartTask;
        this.stopTask = stopTask;
    }
}
