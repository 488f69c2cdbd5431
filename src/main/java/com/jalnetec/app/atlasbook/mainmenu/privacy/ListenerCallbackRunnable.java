/*
 * Delayed task posted by ExitClickListener that reports status 11 to the privacy listener through
 * the manager.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

class ListenerCallbackRunnable implements Runnable {

	final ExitClickListener parent;

	ListenerCallbackRunnable(ExitClickListener act) {
		parent = act;
	}
	@Override
	public void run() {
		parent.parent.privacyListener.onStatusChanged(11);	
	}

}
