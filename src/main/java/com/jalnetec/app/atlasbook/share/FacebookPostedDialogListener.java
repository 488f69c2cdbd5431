/*
 * Closes the update screen when its posted notice goes away. Dismissing and cancelling both call
 * finish, so neither path leaves the screen open behind the notice.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

/**
 * Once the "posted" notice is gone the update is done, so the screen closes.
 */
class FacebookPostedDialogListener implements DialogCallback {
    final FacebookUpdateActivity activity;

    FacebookPostedDialogListener(FacebookUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
