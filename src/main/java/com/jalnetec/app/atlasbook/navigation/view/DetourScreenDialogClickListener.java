package com.jalnetec.app.atlasbook.navigation.view;

import android.content.DialogInterface;

/*
*************************************************************************
* Class name:
* DetourScreenDialogClickListener
*
*
*************************************************************************
*/
class DetourScreenDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The reference of the outer class container
     */
    final DetourScreen screen;

    DetourScreenDialogClickListener(DetourScreen screen) {
        this.screen = screen;
    }

    /**
     * Handles the dialog button with no action; dismissal is left to the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing here
    }
}
