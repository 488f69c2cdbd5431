/*
 * UI-thread step, posted by the sync listener for status 4, that shows the subscription dialog on
 * the flow's activity.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class RefreshRunnable implements Runnable {

	final LatestGbbSyncListener owner;
	
	RefreshRunnable(LatestGbbSyncListener p) {
	    owner = p;
	}

	
	public void run() {
	    owner.owner.showSubscriptionDialog(owner.owner.activity);				    
	}
}
