/*
 * Runs on the UI thread after a setting request times out. It closes whichever of the saving or
 * exiting progress dialogs is showing and then queues ShowProgressRunnable to show
 * PROGRESS_DIALOG_ID.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.os.Handler;

class DismissThenShowLaterRunnable implements Runnable {
	DismissThenShowLaterRunnable(PrivacySettingCallback privacySettingCallback) {
		owner = privacySettingCallback;
	}

	final PrivacySettingCallback owner;

	public void run() {
        // Only one dialog is closed, and the saving dialog is checked first.
        if(owner.outer.menu.savingProgressDialog != null && owner.outer.menu.savingProgressDialog .isShowing()){
           owner.outer.menu.savingProgressDialog.dismiss();
        }else if( owner.outer.menu.exitingProgressDialog != null && owner.outer.menu.exitingProgressDialog.isShowing()){
           owner.outer.menu.exitingProgressDialog.dismiss();
        }
        
        // show the dialog after a short delay
        
        Handler handler = new Handler(owner.outer.menu.activity.getMainLooper());
        handler.postDelayed(new ShowProgressRunnable(this), 50);
    }

	
}
