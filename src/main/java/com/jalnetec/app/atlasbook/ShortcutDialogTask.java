/*
 * Runnable that removes the validating dialog and then starts a feature download on the activity.
 * It hands the download a ShortcutCreator bound to this task, so the creator can reach the same
 * activity.
 */
package com.jalnetec.app.atlasbook;

class ShortcutDialogTask implements Runnable {

    final IdleCallbackHandler owner;

    ShortcutDialogTask(IdleCallbackHandler idleCallbackHandler) {
        owner = idleCallbackHandler;
    }

    @Override
    public void run() {
        owner.activity.removeDialog(owner.activity.validatingDialogId);
        ShortcutCreator purchaseHandler = new ShortcutCreator(this);
        owner.activity.startFeatureDownload(purchaseHandler);
    }

}
