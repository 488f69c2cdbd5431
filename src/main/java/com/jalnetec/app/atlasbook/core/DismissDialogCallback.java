/*
 * Dialog callback that dismisses the dialog as soon as it is shown and ignores dismiss and cancel.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;

class DismissDialogCallback implements DialogCallback {    
    final FeatureManager owner;

    DismissDialogCallback(FeatureManager featureManager) {
        owner = featureManager;
    }
    @Override
    public void onShow() {
        DialogLauncher.dismissDialog();
    }
    @Override
    public void onDismiss() {
    }
    @Override
    public void onCancel() {      
    }  
}
