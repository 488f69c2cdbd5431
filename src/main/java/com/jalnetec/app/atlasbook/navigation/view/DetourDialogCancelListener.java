package com.jalnetec.app.atlasbook.navigation.view;

import android.content.DialogInterface;

class DetourDialogCancelListener implements DialogInterface.OnCancelListener {
    final DetourScreen screen;

    DetourDialogCancelListener(DetourScreen detourScreen) {
        this.screen = detourScreen;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The dialog is removed as well as cancelled, so that 1012 is created anew the next time
        // it is shown.
        this.screen.navigationActivity.removeDialog(1012);
    }
}
