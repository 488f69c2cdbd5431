/*
 * Dialog callback that closes the active dialog through DialogLauncher on both dismiss and cancel,
 * while showing the dialog triggers no action.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;

class DismissListUpdateDialogListener implements DialogCallback {
    final ListUpdateResultCallback resultCallback;
    
    
    DismissListUpdateDialogListener(ListUpdateResultCallback offhand) {
        resultCallback = offhand;
    }
    
    @Override
    public void onShow() {
        
    }
    
    @Override
    public void onDismiss() {
        DialogLauncher.dismissDialog();
    }
    
    @Override
    public void onCancel() {
        DialogLauncher.dismissDialog();
    }
}
