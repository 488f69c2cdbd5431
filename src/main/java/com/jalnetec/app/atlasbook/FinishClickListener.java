/*
 * Dialog button listener that closes the whole ShortcutCreateActivity, not just the dialog, by
 * calling finish on the activity it was given.
 */
package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final ShortcutCreateActivity activity;

    FinishClickListener(ShortcutCreateActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
