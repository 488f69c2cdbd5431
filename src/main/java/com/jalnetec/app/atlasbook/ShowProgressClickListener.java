/*
 * Click listener that, once input validates, locks the button, shows dialog 2, installs the
 * shortcut and schedules a follow-up task a second later.
 */
package com.jalnetec.app.atlasbook;

import android.view.View;

class ShowProgressClickListener implements View.OnClickListener {
    final ShortcutCreateActivity activity;

    ShowProgressClickListener(ShortcutCreateActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Does nothing unless validateInput returns true.
        if (this.activity.validateInput()) {
            // Disabling first stops a second tap from installing the shortcut twice.
            view.setEnabled(false);
            this.activity.showDialog(2);
            this.activity.installShortcut();
            view.postDelayed(new DialogDismissTask(this), 1000L);
        }
    }
}
