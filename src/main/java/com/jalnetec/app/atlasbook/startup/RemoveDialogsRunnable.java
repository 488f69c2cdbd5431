/*
 * Removes managed dialogs 63103 and 63107 from the owner's activity, then resets the state of the
 * owner's privacy dialogs.
 */
package com.jalnetec.app.atlasbook.startup;

class RemoveDialogsRunnable implements Runnable {
    final PrivacyStatusListener owner;

    RemoveDialogsRunnable(PrivacyStatusListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.activity.removeDialog(63103);
        owner.owner.activity.removeDialog(63107);
        owner.owner.privacyDialogs.resetDialog();
    }
}
