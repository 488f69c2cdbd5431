/*
 * Runnable that swaps one managed dialog for another on the listener's activity; removal comes
 * first, so the two never show together.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ShowUpgradeDialogTask implements Runnable {
	
	final ServerMessageListener2 owner;
	
	ShowUpgradeDialogTask(ServerMessageListener2 p) {
	    owner = p;
	}

	/**
	 * Removes dialog 1008 and shows dialog 1011.
	 */
	public void run() {
	    owner.activity.removeDialog(1008);                    
	    owner.activity.showDialog(1011);
	}
	
}
