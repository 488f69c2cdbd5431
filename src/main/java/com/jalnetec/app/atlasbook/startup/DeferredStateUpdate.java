package com.jalnetec.app.atlasbook.startup;

/**
 * Runnable that applies a state change later, once the owner is known to be active.
 */
class DeferredStateUpdate implements Runnable {
    final FilesetsDownloadListener target;

    final boolean enabled;

    final int state;

    DeferredStateUpdate(FilesetsDownloadListener target, boolean enabled, int state) {
        this.target = target;
        this.enabled = enabled;
        this.state = state;
    }

    @Override
    public void run() {
        // Nothing changes when the update is disabled, the owner has no handler, or the download
        // has no title yet; otherwise an error of type 1 is raised first and the progress is set
        // afterwards.
        if (enabled && target.task.handler != null && target.task.titleResId != 0) {
            target.task.onError(1, null);
            target.task.progress = state;
        }
    }
}
