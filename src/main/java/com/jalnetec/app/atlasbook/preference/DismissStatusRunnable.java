/*
 * Asks the activity reached through the owning RemoveDialogDelayedTask's own owner to show dialog
 * 2 through showDialogSafely.
 */
package com.jalnetec.app.atlasbook.preference;

class DismissStatusRunnable implements Runnable {

    final RemoveDialogDelayedTask owner;
    
    DismissStatusRunnable(RemoveDialogDelayedTask owner) {
        this.owner = owner;
    }
    
    public void run() {
        owner.owner.activity.showDialogSafely(2);
    }
}
