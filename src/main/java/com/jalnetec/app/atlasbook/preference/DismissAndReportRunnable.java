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
     * When dialogState is 0, the dialog is dismissed and an alert is shown. Otherwise it is
     * removed and the activity redisplays its dialog.
     */
    public void run() {
        if(owner.activity.dialogState == 0) {
            owner.activity.dismissDialog(10);       
            Utilities.showAlertDialog(activity, message);
        }else {
            owner.activity.removeDialog(10);
            owner.activity.redisplayDialog();
        }
    }
}
