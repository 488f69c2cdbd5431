/*
 * Dismisses the dialog and then finishes the activity that showed it. The dialog's window is
 * closed first, rather than left attached to a finishing activity.
 */
package com.jalnetec.app.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The alert dialog's action button (entry 3 of its parameters): the dialog and its screen close.
 */
class ActionClickListener implements DialogInterface.OnClickListener {
    private final String[] parameter;
    private final Activity activity;

    ActionClickListener(String[] parameter, Activity activity) {
        this.parameter = parameter;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
