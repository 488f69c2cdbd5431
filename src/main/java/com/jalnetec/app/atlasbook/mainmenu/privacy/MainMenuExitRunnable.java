package com.jalnetec.app.atlasbook.mainmenu.privacy;

/**
 * Calls handlePrivacyResult on the listener's activity when it is run from a handler.
 */
class MainMenuExitRunnable implements Runnable {

	final AbstractPrivacyListener parent;

	MainMenuExitRunnable(AbstractPrivacyListener act) {
		parent = act;
	}
	@Override
	public void run() {
		parent.activity.handlePrivacyResult();
	}
}
