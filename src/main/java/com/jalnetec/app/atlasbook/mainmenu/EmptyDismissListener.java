/*
 * Dismiss listener with an empty body; setting it on a dialog replaces any earlier dismiss
 * listener with one that does nothing.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class EmptyDismissListener implements DialogInterface.OnDismissListener {
    /**
     * The main view activity.
     */
    final MainViewActivity owner;

    EmptyDismissListener(MainViewActivity p) {
        owner = p;
    }

    public void onDismiss(DialogInterface dialog) {
    }
}
