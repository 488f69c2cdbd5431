/*
 * Runnable that logs and then asks the base activity to show the dialog with id 63107 through its
 * safe show path.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.util.log.Logger;

class ShowSafeDialogRunnable implements Runnable
{
    final BaseActivity activity;

    ShowSafeDialogRunnable(BaseActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        Logger.debug(activity, "[showMessage]showSafeDialog");
        activity.showDialogSafely(63107);
    }
}
