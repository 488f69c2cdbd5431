/*
 * A dialog callback whose three events all run the same two steps: reset the FeatureManager's
 * current feature handler, then dismiss the dialog through DialogLauncher.
 */
package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;

class UpgradeDialogHandler implements DialogCallback {
    final FeatureManager manager;

    UpgradeDialogHandler(FeatureManager manager) {
        this.manager = manager;
    }

    @Override
    public void onShow() {
        // onShow also resets and dismisses, so the handler is cleared and the dialog closed as
        // soon as any of the three events arrives.
        manager.clearFeatureHandler();
        DialogLauncher.dismissDialog();
    }

    @Override
    public void onDismiss() {
        manager.clearFeatureHandler();
        DialogLauncher.dismissDialog();
    }

    @Override
    public void onCancel() {
        manager.clearFeatureHandler();
        DialogLauncher.dismissDialog();
    }
}
