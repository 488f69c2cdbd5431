package com.jalnetec.app.atlasbook.commonui;

/**
* Shows a dialog on the activity of the owning task.
*
*/
class DelayedActionRunnable implements Runnable {
    final FlaggedTask owner;

    DelayedActionRunnable(FlaggedTask task) {
        super();
        owner = task;
    }

    @Override
    public void run() {
        // The dialog is shown through the activity of the owning task, so the runnable holds no
        // activity reference of its own.
        owner.activity.showDialogSafely(63114);
    }
}
