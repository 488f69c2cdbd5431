package com.jalnetec.app.atlasbook.commonui;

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
        // Exceptions from any handler are logged and swallowed so a failing callback cannot break
        // the posting thread.
        try {
            switch (what) {
            case 0:
                Logger.debug(this, owner.requestTag + " cancle");
                // On cancel the request is completed before the canceled message is shown.
                owner.completeRequest();
                owner.showCanceledMessage();
                break;
            case 1: {
                Logger.debug(this, owner.requestTag + " complete");
                // -1 is passed when the result carries no request id.
                int requestId = -1;
                if ((result != null) && (result instanceof NavProgressReply)) {
                    requestId = ((NavProgressReply) result).getCount();
                }
                owner.onRequestFinished(requestId);
                break;
            }
            case 4: {
                Logger.debug(this, owner.requestTag + " start");
                int requestId = -1;
                if ((result != null) && (result instanceof NavProgressReply)) {
                    requestId = ((NavProgressReply) result).getCount();
                }
                owner.onRequestStarted(requestId);
                break;
            }
            case 5: {
                Logger.debug(this, owner.requestTag + " time out");
                int requestId = -1;
                if ((result != null) && (result instanceof NavProgressReply)) {
                    requestId = ((NavProgressReply) result).getCount();
                }

                owner.onTimeout(requestId);
                break;
            }
            case 3: {
                Logger.debug(this, owner.requestTag + " error");

                // An error without an ErrorResult is logged but leaves lastError unchanged.
                if ((result != null) && (result instanceof ErrorResult)) {
                    owner.lastError = ((ErrorResult) result).getException();
                    owner.showError(((ErrorResult) result).getException());
                }
                break;
            }
            case 2:
                // Progress without a NavProgressReply is dropped.
                if ((result != null) && (result instanceof NavProgressReply)) {
                    NavProgressReply nav = (NavProgressReply) result;
                    Logger.debug(this, owner.requestTag + " progress " + nav.getIndex());
                    owner.updateProgress(nav.getCount(), nav.getIndex());
                }

                break;
            case 6: {
                // Results are always passed with 0 as the first argument.
                owner.onResultReceived(0, result);
                break;
            }
            default:
                Logger.warn(this, "Undefined switch case.");
                break;
            }
        } catch (Exception e) {
            Logger.error(this, "Error occur when handle call back. " + e.toString());
            Logger.logException(e);
        }
    }
}
