/*
 * Holds one status event and, when run, turns it into the matching SearchRequestHandler call for
 * cancel, complete, progress, error, start, timeout or result. The payload differs by event:
 * progress reads an Integer percent in args[0] and a Byte stage in args[1], error an ErrorResult
 * in args[1], start an optional Byte in args[0], and result a SearchRequestBase in args[1].
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.util.log.Logger;

class TaskEventRunnable implements Runnable {

    final SearchRequestHandler owner;
    final int eventType;
    final int requestId;
    final Object[] args;

    TaskEventRunnable(SearchRequestHandler st, int type, Object[] data, int id) {
        this.owner = st;
        this.eventType = type;
        this.args = data;
        this.requestId = id;
    }

    @Override
    public void run() {
        switch (eventType) {
            case StatusCallback.STATUS_CANCELLED:
                Logger.info(this, "cancle ");
                owner.onRequestCanceled();
                break;
            case StatusCallback.STATUS_COMPLETE:
                Logger.info(this, "complete");
                owner.reset();
                break;
            case StatusCallback.STATUS_PROGRESS:
                Logger.info(this, "progress " + args[0]);
                // The stage defaults to 1 when the event carries no arguments.
                byte stage = 1;
                if (args != null) {
                    stage = ((Byte) args[1]).byteValue();
                }
                owner.updateProgressPercent(((Integer) args[0]).intValue(), stage);
                break;
            case StatusCallback.STATUS_ERROR:
                Logger.info(this, "error");
                // The exception is stored on the owner before handleError so the handler can read
                // it.
                owner.error = ((ErrorResult) args[1]).getException();
                owner.handleError();
                break;
            case StatusCallback.STATUS_START:
                Logger.info(this, "start");
                // The message ID defaults to 1 when args is null or empty; for example, args
                // {(byte) 3} shows message 3.
                byte pendingStart = 1;
                if (args != null && args.length > 0) {
                    pendingStart = ((Byte) args[0]).byteValue();
                }
                owner.showStatusMessage(pendingStart);
                break;
            case StatusCallback.STATUS_TIMEOUT:
                Logger.info(this, "time out");
                owner.showCompleted();
                break;
            case StatusCallback.STATUS_RESULT:
                Logger.info(this, "result");
                SearchRequestBase result = (SearchRequestBase) args[1];
                // The request ID from construction is passed with the result so the owner can tell
                // requests apart.
                owner.onResponse(requestId, result);
                break;
            default:
                // An unknown event type is only logged, and the owner is not called.
                Logger.error(this, "Undefined switch case.");
                break;
        }
    }
}
