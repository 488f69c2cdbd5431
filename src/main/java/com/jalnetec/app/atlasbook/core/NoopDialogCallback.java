/*
 * Dialog callback that does nothing on show, dismiss or cancel.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class NoopDialogCallback implements DialogCallback {
    final FeatureManager owner;

    NoopDialogCallback(FeatureManager featureManager) {
        owner = featureManager;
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
