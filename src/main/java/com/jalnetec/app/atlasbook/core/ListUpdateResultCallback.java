/*
 * Handles status events from a background feature-list update and shows the matching dialogs. The
 * NBException passed in at construction drives the dialog for status 1. For statuses 3, 4 and 5,
 * the silent flag suppresses all UI.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.nb.NBException;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

class ListUpdateResultCallback implements StatusCallback {

    final FeatureManager owner;
    final NBException error;
    final Context context;
    final boolean silent;

    ListUpdateResultCallback(FeatureManager owner, NBException e, Context context, boolean s) {
        this.owner = owner;
        error = e;
        this.context = context;
        silent = s;
    }

    @Override
    public void handleStatus(int requestId, int status, Object[] eventArgs) {
        // Statuses 0, 2 and 6 need no action.
        switch (status) {
            case 0:
            case 2:
            case 6:
                break;
            case 1:
                DialogLauncher.dismissDialog();
                String errMsg = ErrorMessages.getErrorMessage(error);
                // Error codes 4299 or 4277 with an empty feature list show a plain OK alert. Every
                // other error shows its message with Yes and No buttons that lead to the bundle
                // list listener.
                if (error != null && owner.isFeatureListEmpty() && (error.getErrorCode() == 4299 || error.getErrorCode() == 4277)) {
                    DialogLauncher.showAlertWithButtons(UiEngine.getInstance().getContext().getString(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE),
                            0, R.string.IDS_OK, new DismissListUpdateDialogListener(this));
                } else {
                    Logger.debug(owner, "[doBackgroundListUpdateAndProcessError]" + "errMsg:" + errMsg);
                    DialogLauncher.showAlertWithButtons(errMsg, R.string.IDS_YES, R.string.IDS_NO, new OpenBundleListDialogListener(this));
                }
                break;
            case 3:
                // Status 3 reads its NBException from the second event argument, not from the
                // constructor error.
                if (!silent) {
                    DialogLauncher.dismissDialog();
                    owner.showErrorDialog(context, (NBException) eventArgs[1]);
                }
                break;
            case 4:
                if (!silent) {
                    owner.showValidatingDialog(/*authenticationType*/0);
                }
                break;
            case 5:
                if (!silent) {
                    DialogLauncher.dismissDialog();
                    owner.showProcessError(context);
                }
                break;
            default:
                Logger.error(this, "Undefined switch case.");
                break;
        }
    }
}
