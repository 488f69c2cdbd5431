/*
 * Dismisses the dialog whenever it is cancelled and leaves the screen's state unchanged.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.DialogInterface;

class UncertainGPSDialogCancelListener implements DialogInterface.OnCancelListener {
    final UncertainGPSMapScreen screen;

    UncertainGPSDialogCancelListener(UncertainGPSMapScreen uncertainGPSMapScreen) {
        this.screen = uncertainGPSMapScreen;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
