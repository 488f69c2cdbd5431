package com.jalnetec.app.atlasbook.preference;

class ShowDialogRunnable implements Runnable {

    final MyAccountCallback owner;
    
    ShowDialogRunnable(MyAccountCallback owner) {
        this.owner = owner;
    }
    
    /**
     * When dialogState is 1, dialog 10 is removed before it is shown, so it is built fresh and not
     * reused from a cached instance.
     */
    public void run() {
        if(owner.activity.dialogState == 1) {
            owner.activity.removeDialog(10);
            owner.activity.showDialog(10);
        }else {
            owner.activity.showDialog(10);
        }
    }
}
