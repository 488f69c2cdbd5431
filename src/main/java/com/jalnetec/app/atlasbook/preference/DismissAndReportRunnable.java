package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;

import com.jalnetec.app.util.Utilities;

class DismissAndReportRunnable implements Runnable {
    final MyAccountCallback owner;
    final Activity activity;
    final Object message;
    
    DismissAndReportRunnable(MyAccountCallback owner, Activity activity, Object message) {
        this.owner = owner;
        this.activity = activity;
        this.message = message;
    }
    
    /**
     * When validationMode is 0, the dialog is dismissed and an alert is shown. Otherwise it is
     * removed and the activity redisplays its dialog.
     */
    public void run() {
        if(owner.mac.validationMode == 0) {
            owner.mac.dismissDialog(10);       
            Utilities.showAlertDialog(activity, message);
        }else {
            owner.mac.removeDialog(10);
            owner.mac.redisplayDialog();
        }
    }
}
