/*
 * Button handler that dismisses its dialog whichever button was pressed, without looking at the
 * button index.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
    final NavigationDialogs owner;

    DismissOnClickListener(NavigationDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
