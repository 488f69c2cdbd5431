/*
 * Cancel listener with an empty body, so cancelling its dialog adds no action beyond the cancel
 * itself.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

class IgnoreCancelListener implements DialogInterface.OnCancelListener {
    final NavigationDialogs owner;

    IgnoreCancelListener(NavigationDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
