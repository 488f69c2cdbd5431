/*
 * Button handler that takes no action on click; only the dialog's default handling of the press
 * applies.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

class IgnoreClickListenerC implements DialogInterface.OnClickListener {
    final NavigationDialogs owner;

    IgnoreClickListenerC(NavigationDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
