/*
 * Reacts to status reports from an update request by driving FacebookUpdateActivity's dialogs.
 * Process code 11006 and all other codes go through two separate switches, which differ in the
 * dialog numbers they show and in how errors are treated. On error or timeout the exception in
 * arg[1] is stored in the activity's errorCode and errorMessage fields and reported before a
 * dialog is chosen. This lets showUpdateDialog read those fields. A result on 11006 also runs
 * pending action 12 through PoiActionHelper.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

/**
 * <code>FacebookUpdateCallback</code>
 */
class FacebookUpdateCallback implements StatusCallback {

    /**
     * Activity whose errorCode and errorMessage fields handleStatus writes and whose dialogs it
     * opens.
     */
    final FacebookUpdateActivity activity;

    FacebookUpdateCallback(FacebookUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleStatus(int processCode, int status, Object arg[]) {
        // Code 11006 shows start dialog 0 and result dialog 2. Any other code shows start dialog 3
        // and has no result branch, so a STATUS_RESULT there falls to default and is ignored.
        if (processCode == 11006) {
            switch (status) {
                case StatusCallback.STATUS_CANCELLED:
                    Logger.info(this, "update cancelled");
                    DialogLauncher.dismissDialog();
                    break;

                case StatusCallback.STATUS_COMPLETE:
                    DialogLauncher.dismissDialog();
                    break;

                // Error and timeout share one path. arg must have at least two elements with an
                // ErrorResult at index 1, or the index or cast throws.
                case StatusCallback.STATUS_ERROR:
                case StatusCallback.STATUS_TIMEOUT: {
                    DialogLauncher.dismissDialog();
                    ErrorResult result = (ErrorResult) arg[1];
                    activity.errorCode = result.getException().getErrorCode();
                    activity.errorMessage = ErrorMessages.getErrorMessage(result.getException());
                    Utilities.reportError((Context) activity, result.getException());
                    // An invalid-token code shows dialog 4 and stops. A system or web error code
                    // skips both dialog branches and reaches the runnable below; any other code
                    // shows dialog 1.
                    if (activity.errorCode == NBException.NE_FACEBOOK_INVALID_TOKEN) {
                        activity.showUpdateDialog(4);
                        break;
                    }
                    if (activity.errorCode != NBException.NE_FACEBOOK_SYSTEM_ERROR && activity.errorCode != NBException.NE_FACEBOOK_WEB_ERROR) {
                        activity.showUpdateDialog(1);
                        break;
                    }
                    // Only NE_FACEBOOK_SYSTEM_ERROR and NE_FACEBOOK_WEB_ERROR get here, and their
                    // follow-up is a PhoneRequestRunnable posted to the UI thread instead of an
                    // error dialog.
                    activity.runOnUiThread(new PhoneRequestRunnable(this));
                    break;
                }

                case StatusCallback.STATUS_START:
                    activity.showUpdateDialog(0);
                    break;

                case StatusCallback.STATUS_RESULT:
                    DialogLauncher.dismissDialog();
                    activity.showUpdateDialog(2);
                    // The pending action runs after the progress dialog is dismissed and dialog 2
                    // is requested.
                    PoiActionHelper.performPendingAction((byte) 12);
                    break;

                default:
                    break;
            }
        } else {
            switch (status) {
                case StatusCallback.STATUS_CANCELLED:
                case StatusCallback.STATUS_COMPLETE:
                    DialogLauncher.dismissDialog();
                    break;

                case StatusCallback.STATUS_ERROR:
                case StatusCallback.STATUS_TIMEOUT: {
                    DialogLauncher.dismissDialog();
                    ErrorResult result = (ErrorResult) arg[1];
                    activity.errorCode = result.getException().getErrorCode();
                    activity.errorMessage = ErrorMessages.getErrorMessage(result.getException());
                    Utilities.reportError((Context) activity, result.getException());
                    // Outside 11006, every error code except invalid token shows dialog 1, with no
                    // separate handling for system or web errors.
                    if (activity.errorCode == NBException.NE_FACEBOOK_INVALID_TOKEN) {
                        activity.showUpdateDialog(4);
                        break;
                    }
                    activity.showUpdateDialog(1);
                    break;
                }

                case StatusCallback.STATUS_START:
                    activity.showUpdateDialog(3);
                    break;

                default:
                    break;
            }
        }

    }
}
