/*
 * UI-thread step after a failed sync. It dismisses the flow's progress dialog when present, then
 * shows the validating dialog on the flow's activity.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class DismissAndRefreshRunnable implements Runnable {
	
	final LatestGbbSyncListener owner;
	
	DismissAndRefreshRunnable(LatestGbbSyncListener p) {
	    owner = p;
	}

	public void run()  {
	    if (owner.owner.progressDialog != null) {
	        owner.owner.progressDialog.dismiss();
	    }
	    owner.owner.showValidatingDialog(owner.owner.activity);
	}
	
}
