/*
 * Tracks an activation request for the activity held by its owner click listener. On start it
 * sends message 0 to that activity's handler. Result, error, timeout, cancel and complete each
 * remove dialog 0 first. A result finishes the activity, and when notifyResult is set it first
 * dispatches event 11001. Error and timeout store a readable message, report the exception and
 * send message 2.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;

class ActivateResultListener
        implements StatusCallback {

    final FacebookActivateClickListener owner;
    /**
     * When true, a successful result is passed on through UiEngine before the activity closes.
     */
    final boolean notifyResult;

    ActivateResultListener(FacebookActivateClickListener owner, boolean notifyResult) {
        super();
        this.owner = owner;
        this.notifyResult = notifyResult;
    }

    public void handleStatus(int requestCode, int status, Object data[]) {
        switch (status) {
            default:
                break;

            case StatusCallback.STATUS_RESULT:
                owner.activity.removeDialog(0);
                if (notifyResult) {
                    // The payload is the intent's clean_wizard flag, which defaults to true when
                    // absent, and its msg_content text, which may be null.
                    UiEngine.getInstance().dispatch(11001, new Object[] {
                        Boolean.valueOf(owner.activity.getIntent().getBooleanExtra("clean_wizard", true)), owner.activity.getIntent().getStringExtra("msg_content")
                    }, null);
                }
                owner.activity.finish();
                break;

            case StatusCallback.STATUS_START:
                owner.activity.handler.sendEmptyMessage(0);
                break;

            case StatusCallback.STATUS_ERROR:
            case StatusCallback.STATUS_TIMEOUT:
                owner.activity.removeDialog(0);
                // The error payload is read from the second data slot, and the message is stored
                // before the handler is signalled.
                ErrorResult result = (ErrorResult) data[1];
                owner.activity.message = ErrorMessages.getErrorMessage(result.getException());
                Utilities.reportError(owner.activity, result.getException());
                owner.activity.handler.sendEmptyMessage(2);
                break;

            case StatusCallback.STATUS_CANCELLED:
                Logger.info(this, "activate cancelled");
                owner.activity.removeDialog(0);
                break;

            case StatusCallback.STATUS_COMPLETE:
                owner.activity.removeDialog(0);
                break;
        }
    }
}
