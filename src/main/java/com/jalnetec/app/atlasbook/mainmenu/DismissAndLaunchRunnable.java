/*
 * UI-thread step after a successful sync. It dismisses the flow's progress dialog when one exists,
 * then builds a ShortcutCreateAction on itself and executes it.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class DismissAndLaunchRunnable implements Runnable {
	
	final LatestGbbSyncListener owner;
	
	DismissAndLaunchRunnable(LatestGbbSyncListener p) {
	    owner = p;
	}

	public void run()  {
	    if (owner.owner.progressDialog != null) {
	        owner.owner.progressDialog.dismiss();
	    }
	    ShortcutCreateAction res = new ShortcutCreateAction(this);
	    res.execute();
	}
	
	
}
