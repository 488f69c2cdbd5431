package com.jalnetec.app.atlasbook;

/**
 * Removes dialog 2 and then finishes the activity. returnToHome runs last, after finish has
 * been requested.
 */
class DialogDismissTask implements Runnable {
    final ShowProgressClickListener listener;

    DialogDismissTask(ShowProgressClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.removeDialog(2);
        this.listener.activity.finish();
        this.listener.activity.returnToHome();
    }
}
