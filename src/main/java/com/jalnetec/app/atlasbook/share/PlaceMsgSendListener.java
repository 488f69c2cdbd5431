/*
 * Applies the outcome of a place-message send to the new-message activity. Result, timeout and
 * error remove dialog 0, set a string resource id, exception or failed-recipient list, then send
 * message 0 to the activity's handler. Timeout and error also set sendFailed. Cancel only removes
 * the dialog, and other statuses are ignored.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;

class PlaceMsgSendListener
        implements StatusCallback {

    final PlaceMsgNewActivity activity;

    PlaceMsgSendListener(PlaceMsgNewActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleStatus(int requestCode, int status, Object data[]) {
        switch (status) {
            default:
                break;

            case StatusCallback.STATUS_RESULT:
                activity.removeDialog(0);
                activity.errorResId = R.string.IDS_MESSAGE_SENT;
                activity.handler.sendEmptyMessage(0);
                // Pending action 4 runs only after a successful send.
                PoiActionHelper.performPendingAction((byte) 4);
                break;

            case StatusCallback.STATUS_TIMEOUT:
                activity.sendFailed = true;
                activity.removeDialog(0);
                activity.errorResId = R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST;
                // A timeout brings no error payload, so a timeout exception is built here and
                // reported.
                activity.sendException = new NBException(NBException.NE_REQUEST_TIMEDOUT);
                Utilities.reportError(activity.context, activity.sendException);
                activity.handler.sendEmptyMessage(0);
                break;

            case StatusCallback.STATUS_ERROR:
                activity.sendFailed = true;
                activity.removeDialog(0);
                // Error data comes in three shapes: an Integer id with a failed-recipient list, a
                // lone Integer id, or an ErrorResult in the second slot. For example, data of
                // length 2 whose second entry is not a list reaches the last branch.
                if (data.length == 2 && (data[1] instanceof ArrayList)) {
                    activity.errorResId = ((Integer) data[0]).intValue();
                    activity.failedRecipients = (ArrayList) data[1];
                } else if (data.length == 1) {
                    activity.errorResId = ((Integer) data[0]).intValue();
                } else {
                    ErrorResult result = (ErrorResult) data[1];
                    activity.sendException = result.getException();
                    Utilities.reportError(activity.context, activity.sendException);
                }
                activity.handler.sendEmptyMessage(0);
                break;

            case StatusCallback.STATUS_CANCELLED:
                activity.removeDialog(0);
                break;
        }
    }
}
