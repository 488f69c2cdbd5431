/*
 * Runs on the UI thread after a setting request fails with an error. It closes the open saving or
 * exiting progress dialog and then posts ShowDialogRunnable.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.os.Handler;

class DismissThenShowRunnable implements Runnable {
	DismissThenShowRunnable(PrivacySettingCallback privacySettingCallback) {
		owner = privacySettingCallback;
	}

    final PrivacySettingCallback owner;

    public void run() {
        // If both are showing, only the saving dialog is dismissed.
        if(owner.outer.menu.savingProgressDialog != null && owner.outer.menu.savingProgressDialog .isShowing()){
           owner.outer.menu.savingProgressDialog.dismiss();
        }else if(owner.outer.menu.exitingProgressDialog != null && owner.outer.menu.exitingProgressDialog.isShowing()){
           owner.outer.menu.exitingProgressDialog.dismiss();
        }
        
        // show the dialog after a short delay
        
        Handler handler = new Handler(owner.outer.menu.activity.getMainLooper());
        handler.postDelayed(new ShowDialogRunnable(this), 50);
     }
}
