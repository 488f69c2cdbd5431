/*
 * Turns status codes reported for BlankIdleActivity into actions on that activity. Status 0
 * finishes the activity, and dialog changes are posted to the UI thread with runOnUiThread. Codes
 * 2 and 6 do nothing, and any code outside 0 to 6 is only logged.
 */
package com.jalnetec.app.atlasbook;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class IdleCallbackHandler implements StatusCallback {
    final BlankIdleActivity activity;

    IdleCallbackHandler(BlankIdleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleStatus(int requestId, int status, Object[] data) {
        switch (status) {
            case 0:
                this.activity.finish();
                break;
            case 1:
                this.activity.runOnUiThread(new ShortcutDialogTask(this));
                break;
            case 2:
            case 6:
                break;
            case 3:
            case 5:
                // For statuses 3 and 5, data must hold an NBException at index 1. It is stored on
                // the activity before the dialog task is posted, so both that task and the error
                // report read the same error.
                this.activity.error = (NBException) data[1];
                this.activity.runOnUiThread(new SwitchDialogTask(this));
                Utilities.reportError(this.activity, this.activity.error);
                break;
            case 4:
                this.activity.runOnUiThread(new ShowDialogTask(this));
                break;
            default:
                Logger.error(this, "Undefined switch case.");
        }
    }
}
