/*
 * Dialog callback whose only active step is on dismissal, when it clears the feature handler held
 * by FeatureManager and then closes the dialog through DialogLauncher; showing and cancelling do
 * nothing.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;

class DialogActionCallback implements DialogCallback {
    final ViewRouteAction action;

    DialogActionCallback(ViewRouteAction action) {
        this.action = action;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
        FeatureManager.getInstance().clearFeatureHandler();
        DialogLauncher.dismissDialog();
    }

    @Override
    public void onCancel() {
    }
}
