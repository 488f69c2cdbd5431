/*
 * Carries one request status code and its payload from a callback to the owning RequestDialogTask
 * and, when run, dispatches to the matching handler on that task. Start, complete and timeout all
 * read the request id from a NavProgressReply's count, falling back to -1 when the payload is
 * missing or of another type. Error and progress handlers run only for payloads of the matching
 * type; any other payload is skipped silently. Any exception thrown by a handler is caught and
 * logged, so a failing handler does not escape to whatever runs this runnable.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.NavProgressReply;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.util.log.Logger;

/**
 * Dispatches a request status callback to the owning task.
 */
class TaskCallbackRunnable implements Runnable {
    final RequestDialogTask owner;
    final int what;
    final SearchRequestBase result;

    TaskCallbackRunnable(RequestDialogTask task, int request, SearchRequestBase progress) {
        super();
        owner = task;
        what = request;
        result = progress;
    }

    @Override
    public void run() {
        try {
            switch (what) {
            case StatusCallback.STATUS_CANCELLED:
                Logger.debug(this, owner.requestTag + " cancle");
                // The request is completed before the cancel message is shown.
                owner.completeRequest();
                owner.showCanceledMessage();
                break;
            case StatusCallback.STATUS_COMPLETE: {
                Logger.debug(this, owner.requestTag + " complete");
                int requestId = -1;
                if ((result != null) && (result instanceof NavProgressReply)) {
                    requestId = ((NavProgressReply) result).getCount();
                }
                owner.onRequestFinished(requestId);
                break;
            }
            case StatusCallback.STATUS_START: {
                Logger.debug(this, owner.requestTag + " start");
                int requestId = -1;
                if ((result != null) && (result instanceof NavProgressReply)) {
                    requestId = ((NavProgressReply) result).getCount();
                }
                owner.onRequestStarted(requestId);
                break;
            }
            case StatusCallback.STATUS_TIMEOUT: {
                Logger.debug(this, owner.requestTag + " time out");
                int requestId = -1;
                if ((result != null) && (result instanceof NavProgressReply)) {
                    requestId = ((NavProgressReply) result).getCount();
                }

                owner.onTimeout(requestId);
                break;
            }
            case StatusCallback.STATUS_ERROR: {
                Logger.debug(this, owner.requestTag + " error");

                if ((result != null) && (result instanceof ErrorResult)) {
                    // The exception is kept as the task's last error as well as passed to
                    // showError.
                    owner.lastError = ((ErrorResult) result).getException();
                    owner.showError(((ErrorResult) result).getException());
                }
                break;
            }
            case StatusCallback.STATUS_PROGRESS:
                if ((result != null) && (result instanceof NavProgressReply)) {
                    NavProgressReply nav = (NavProgressReply) result;
                    Logger.debug(this, owner.requestTag + " progress " + nav.getIndex());
                    // Progress passes both the reply's count and index to the task, while only the
                    // index goes into the log line.
                    owner.updateProgress(nav.getCount(), nav.getIndex());
                }

                break;
            case StatusCallback.STATUS_RESULT: {
                // The result handler gets a fixed 0 as its first argument and the payload
                // unchecked, whatever its type and even when null.
                owner.onResultReceived(0, result);
                break;
            }
            default:
                // Unknown status codes are logged as a warning and otherwise ignored.
                Logger.warn(this, "Undefined switch case.");
                break;
            }
        } catch (Exception e) {
            Logger.error(this, "Error occur when handle call back. " + e.toString());
            Logger.logException(e);
        }
    }
}
