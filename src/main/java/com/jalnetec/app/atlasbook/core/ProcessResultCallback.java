/*
 * Handles status events for a feature request, either rechecking the feature or showing an error.
 * The error is kept on the owner before its message is shown. Only requestType 0 dismisses or
 * shows the validating dialog; other types leave dialog state alone.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.feature.FeatureEntry;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class ProcessResultCallback implements StatusCallback {
    final FeatureManager owner;
    final int requestType;
    final FeatureEntry feature;
    final boolean showDialog;
    final String[] names;

    ProcessResultCallback(FeatureManager owner, int requestType, FeatureEntry feature, boolean showDialog, String[] names) {
        this.owner = owner;
        this.requestType = requestType;
        this.feature = feature;
        this.showDialog = showDialog;
        this.names = names;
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
                if (requestType == 0) {
                    DialogLauncher.dismissDialog();
                }
                // Rechecks the feature with the original dialog flag and names, passing 2 as the
                // last argument.
                owner.checkFeature(feature, showDialog, names, 2);
                break;
            case 3:
                // Status 3 carries the NBException in the second event argument.
                owner.lastException = (NBException) eventArgs[1];
                if (requestType == 0) {
                    DialogLauncher.dismissDialog();
                }
                DialogLauncher.showErrorMessage(ErrorMessages.getErrorMessage(owner.lastException), new NoOpDialogCloseListener(this));
                break;
            case 4:
                if (requestType == 0) {
                    owner.showValidatingDialog(/*authenticationType*/30100);
                }
                break;
            case 5:
                if (requestType == 0) {
                    DialogLauncher.dismissDialog();
                }
                // Status 5 carries an ErrorResult in the first event argument, and its exception
                // is unwrapped.
                owner.lastException = ((ErrorResult) eventArgs[0]).getException();
                DialogLauncher.showErrorMessage(ErrorMessages.getErrorMessage(owner.lastException), new NoOpDialogListener(this));
                break;
            default:
                Logger.error(this, "Undefined switch case.");
                break;
        }
    }
}
