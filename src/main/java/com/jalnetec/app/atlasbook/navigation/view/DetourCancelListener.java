/*
 * Closes the detour dialog through the owning DetourScreen whenever that dialog is cancelled
 * rather than confirmed.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.DialogInterface;

class DetourCancelListener implements DialogInterface.OnCancelListener {
    final DetourScreen screen;

    DetourCancelListener(DetourScreen detourScreen) {
        this.screen = detourScreen;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.screen.closeDetourDialog();
    }
}
