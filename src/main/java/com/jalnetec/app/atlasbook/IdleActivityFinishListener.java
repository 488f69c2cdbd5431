/*
 * Dialog click listener that finishes the BlankIdleActivity it holds on any button click, whatever
 * the button and whatever the dialog.
 */
package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;

class IdleActivityFinishListener implements DialogInterface.OnClickListener {
    final BlankIdleActivity activity;

    IdleActivityFinishListener(BlankIdleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
