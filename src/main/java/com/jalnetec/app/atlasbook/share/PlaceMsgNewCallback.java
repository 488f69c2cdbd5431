/*
 * Turns status reports of a place-message send into PlaceMsgNewActivity state. Each branch except
 * default removes dialog 0. The outcome is recorded in sendFailed, errorResId, failedRecipients or
 * sendException. Error, timeout and result then post empty message 0 to the activity's handler,
 * which reads those fields; a cancel posts nothing.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;

/**
 * PlaceMsgNewActivity callback
 *
 */

class PlaceMsgNewCallback implements StatusCallback {
    final PlaceMsgNewActivity activity;

    PlaceMsgNewCallback(PlaceMsgNewActivity activity) {
        this.activity = activity;
    }

    /**
     * handle status of request
     */
    @Override
    public void handleStatus(int event, int reason, Object[] args) {
        switch (reason) {
            case StatusCallback.STATUS_CANCELLED:
                activity.removeDialog(0);
                break;

            case StatusCallback.STATUS_ERROR:
                activity.sendFailed = true;
                activity.removeDialog(0);
                // Error args take three shapes: a resource id plus a list of failed recipients, a
                // resource id alone, or any other shape, where args[1] must be an ErrorResult.
                if (args.length == 2 && args[1] instanceof ArrayList) {
                    activity.errorResId = (Integer) args[0];
                    activity.failedRecipients = (ArrayList) args[1];

                } else if (args.length == 1) {
                    activity.errorResId = (Integer) args[0];
                } else {
                    // On this path errorResId keeps whatever value it had; only the exception is
                    // stored and reported.
                    ErrorResult result = (ErrorResult) args[1];
                    activity.sendException = result.getException();
                    Utilities.reportError(activity.context, activity.sendException);
                }
                activity.handler.sendEmptyMessage(0);
                break;

            case StatusCallback.STATUS_TIMEOUT:
                activity.sendFailed = true;
                activity.removeDialog(0);
                // A timeout carries no payload, so a generic message id and a timed-out
                // NBException are created here and reported.
                activity.errorResId = R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST;
                activity.sendException = new NBException(NBException.NE_REQUEST_TIMEDOUT);
                Utilities.reportError(activity.context, activity.sendException);
                activity.handler.sendEmptyMessage(0);
                break;

            case StatusCallback.STATUS_RESULT:
                activity.removeDialog(0);
                activity.errorResId = R.string.IDS_MESSAGE_SENT;
                activity.handler.sendEmptyMessage(0);
                // Pending action 4 runs after the success message is queued to the handler.
                PoiActionHelper.performPendingAction((byte) 4);
                break;

            default:
                break;
        }
    }
}
