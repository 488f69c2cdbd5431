/*
 * Turns the status updates of the get-key request into dialog changes on owner.activity. Start
 * asks the activity's handler for dialog 1. Every end state removes dialog 1, and only an error or
 * a timeout also builds a message and asks for dialog 2.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;

/**
 * Status of the "get key" request started from the activation text: its progress is dialog 1,
 * and a failure shows its message in the result dialog 2.
 */
class ZoomState implements StatusCallback {
    final FacebookLinkSpan owner;

    ZoomState(FacebookLinkSpan owner) {
        this.owner = owner;
    }

    public void handleStatus(int requestCode, int status, Object data[]) {
        switch (status) {
            case StatusCallback.STATUS_START:
                owner.activity.handler.sendEmptyMessage(1);
                break;
            case StatusCallback.STATUS_ERROR:
            case StatusCallback.STATUS_TIMEOUT:
                owner.activity.removeDialog(1);
                // On error and timeout, data[1] holds the ErrorResult, and its exception supplies
                // both the shown text and the report.
                ErrorResult result = (ErrorResult) data[1];
                // The message is set before handler message 2 is sent, so dialog 2 finds it when
                // it is built.
                owner.activity.message = ErrorMessages.getErrorMessage(result.getException());
                Utilities.reportError(owner.activity, result.getException());
                owner.activity.handler.sendEmptyMessage(2);
                break;
            case StatusCallback.STATUS_CANCELLED:
                Logger.info(this, "get key cancelled");
                owner.activity.removeDialog(1);
                break;
            case StatusCallback.STATUS_COMPLETE:
            case StatusCallback.STATUS_RESULT:
                owner.activity.removeDialog(1);
                break;
            default:
                break;
        }
    }
}
