package com.jalnetec.app.atlasbook.preference;

class ShowDialogRunnable implements Runnable {

    final MyAccountCallback owner;
    
    ShowDialogRunnable(MyAccountCallback owner) {
        this.owner = owner;
    }
    
    /**
     * When validationMode is 1, dialog 10 is removed before it is shown, so it is built fresh and not
     * reused from a cached instance.
     */
    public void run() {
        if(owner.mac.validationMode == 1) {
            owner.mac.removeDialog(10);
            owner.mac.showDialog(10);
        }else {
            owner.mac.showDialog(10);
        }
    }
}
