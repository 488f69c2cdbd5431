/*
 * Dialog callback: onShow clears the activity history, stops the running navigation session with
 * EXIT_NAV and finishes the dialog activity. onDismiss finishes it with result 0, and onCancel
 * does nothing.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.navigation.session.ExitMode;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class ConfirmStopNavigationCallback implements DialogCallback {
    final ConfirmStopNavigationDialogActivity activity;

    ConfirmStopNavigationCallback(ConfirmStopNavigationDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        AppStateHolder.ActivityHistory.clearActivities(this.activity.getClass(), MainViewActivity.class, this.activity.getClass());
        // The activity is still passed as the context here, so finish comes last.
        SessionManager.getInstance().stopRunningSession(this.activity, ExitMode.EXIT_NAV);
        this.activity.finish();
    }

    @Override
    public void onDismiss() {
        // 0 is the value of Activity.RESULT_CANCELED, so the activity closes with a cancelled
        // result.
        this.activity.setResult(0);
        this.activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
