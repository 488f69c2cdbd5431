/*
 * Dialog callback that, on cancel, dispatches event 70014 with no arguments to the owner's feature
 * callback and then dismisses the dialog.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;

class ShowLoginDialogCallback implements DialogCallback {
    final FeatureManager owner;

    ShowLoginDialogCallback(FeatureManager featureManager) {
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
        UiEngine.getInstance().dispatch(70014, null, owner.featureCallback);
        DialogLauncher.dismissDialog();
    }
}
