/*
 * Runnable that removes the validating dialog and then shows the error dialog, in that order, so
 * the validating dialog is gone when the error dialog appears.
 */
package com.jalnetec.app.atlasbook;

class SwitchDialogTask implements Runnable {

    final IdleCallbackHandler owner;

    SwitchDialogTask(IdleCallbackHandler idleCallbackHandler) {
        owner = idleCallbackHandler;
    }

    @Override
    public void run() {
        owner.activity.removeDialog(owner.activity.validatingDialogId);
        owner.activity.showDialog(owner.activity.errorDialogId);
    }

}
