/*
 * Asks the new-message activity to show dialog 3927450 through its showDialogSafely method.
 */
package com.jalnetec.app.atlasbook.share;

class PlaceMsgStartTask
        implements Runnable {

    final PlaceMsgNewActivity activity;

    PlaceMsgStartTask(PlaceMsgNewActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        activity.showDialogSafely(3927450);
    }
}
