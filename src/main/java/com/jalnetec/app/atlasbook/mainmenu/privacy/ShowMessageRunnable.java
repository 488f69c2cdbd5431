/*
 * Runs the exit prompt on the manager's activity, the same call that status 11 makes.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import com.jalnetec.app.util.AppNavigator;

class ShowMessageRunnable implements Runnable {
	ShowMessageRunnable(PrivacyManager menu) {
		this.menu = menu;
		
	}
	final PrivacyManager menu;

	public void run() {
		AppNavigator.exitAppWithPrompt(menu.activity);
	}
}
