/*
 * Runnable that shows the activity's validating dialog by id, the same id that SwitchDialogTask
 * and ShortcutDialogTask remove.
 */
package com.jalnetec.app.atlasbook;

class ShowDialogTask implements Runnable {

    final IdleCallbackHandler owner;

    ShowDialogTask(IdleCallbackHandler idleCallbackHandler) {
        owner = idleCallbackHandler;
    }

    @Override
    public void run() {
        owner.activity.showDialog(owner.activity.validatingDialogId);
    }

}
