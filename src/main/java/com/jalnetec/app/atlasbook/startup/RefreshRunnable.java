/*
 * Runnable that calls clearData on the owning MdnCheckTask when it runs.
 */
package com.jalnetec.app.atlasbook.startup;

class RefreshRunnable implements Runnable {
	RefreshRunnable(MdnCheckTask mdncheckTask) {
		owner = mdncheckTask;
	}

	public void run() {
		owner.clearData();
	}

	final MdnCheckTask owner;
}
