/*
 * Callbacks for the update screen's error alert. All three are empty, so showing, dismissing or
 * cancelling the alert leaves the screen and its text as they are.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

/**
 * The error alert only closes; the update screen stays for another try.
 */
class FacebookErrorDialogListener implements DialogCallback {
    final FacebookUpdateActivity activity;

    FacebookErrorDialogListener(FacebookUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
    }
}
