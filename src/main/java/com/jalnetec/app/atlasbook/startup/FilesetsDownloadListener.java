/*
 * Progress callback for a FilesetDownloadTask that drives its progress dialog and next step. Every
 * dialog action is skipped when the task's resourceType is LANGUAGE. Start dismisses the dialog
 * and hands the task to its context's startTask. State changes are posted to the task's handler.
 * Error and finish both dismiss and post an error. Cancel clears the downloader cache and releases
 * GL.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.config.ProgressCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class FilesetsDownloadListener implements ProgressCallback {

    final FilesetDownloadTask task;

    FilesetsDownloadListener(final FilesetDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        Logger.debug(this, " == FilesetsDownloadEnd ==");
        if (task.resourceType != DataType.LANGUAGE) {
            FilesetDownloadTask.dismissProgressDialog(task, task.activity);
        }
        task.getContext().startTask(task);
    }

    @Override
    public void onStateChanged(int updated, boolean isFinished) {
        if (task.resourceType != DataType.LANGUAGE) {
            // Wraps the update in a DeferredStateUpdate posted to the task's handler, so the
            // dialog is touched on the handler's thread rather than the callback's.
            task.handler.post(new DeferredStateUpdate(this, isFinished, updated));
        }
    }

    @Override
    public void onError(NBException exception) {
        if (task.resourceType != DataType.LANGUAGE) {
            FilesetDownloadTask.dismissProgressDialog(task, task.activity);
        }
        task.postError(task.activity, exception);
    }

    @Override
    public void onFinish() {
        if (task.resourceType != DataType.LANGUAGE) {
            FilesetDownloadTask.dismissProgressDialog(task, task.activity);
        }
        // Reaching finish through this callback is reported as an error, using the
        // request-timed-out code.
        task.postError(task.activity, new NBException(NBException.NE_REQUEST_TIMEDOUT));
    }

    @Override
    public void onCancel() {
        // The downloader may be absent, so clearing its cache is skipped when it is null, while GL
        // is released either way.
        if (task.downloader != null) {
            task.downloader.clearCache();
        }
        UiEngine.getInstance().releaseGl();
    }
}
