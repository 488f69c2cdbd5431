/*
 * Receives status callbacks for a bundle price request and turns each one into UI work on
 * BundlePriceListActivity. The work is posted as a progress runnable through runOnUiThread, so
 * dialogs are touched only on the UI thread. Validation type and error are written into activity
 * fields that the posted runnables read back. Statuses 3 and 5 also report the error straight away
 * from the calling thread.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class BundleStatusListener implements StatusCallback {
    final BundlePriceListActivity activity;

    BundleStatusListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleStatus(int requestCode, int statusCode, Object[] data) {
        switch (statusCode) {
            case 4:
                // data[0] must be an Integer. It is unboxed into validationType, which the posted
                // runnables read to pick their dialog path.
                activity.validationType = (Integer) data[0];
                activity.runOnUiThread(new ProgressRetryRunnable(this));
                break;
            case 3:
                activity.validationType = (Integer) data[0];
                activity.runOnUiThread(new ProgressErrorRunnable(this, data));
                Utilities.reportError((Context) activity, activity.validationError);
                break;
            case 1:
                activity.validationType = (Integer) data[0];
                // parsed is handed to the runnable twice, as its names array and as its result.
                String[] parsed = (String[]) data[1];
                activity.runOnUiThread(new ProgressResultRunnable(this, parsed, activity,
                         parsed, data));
                break;
            case 0:
            // Statuses 0 and 2 need no UI change.
            case 2:
                break;
            case 5:
                // Status 5 carries no error object, so a fixed NBException with code 2002 is
                // stored before the failure dialog is shown and reported.
                activity.validationError = new NBException(2002);
                activity.runOnUiThread(new ProgressFailureRunnable(this));
                Utilities.reportError((Context) activity, activity.validationError);
                break;
            case 6:
                activity.runOnUiThread(new ProgressDismissRunnable(this));
                break;
            default:
                // Any other status is only logged.
                Logger.error(this, "Not handled status " + statusCode);
        }
    }
}
