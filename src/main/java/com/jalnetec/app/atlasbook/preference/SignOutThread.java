/*
 * Background thread that shows a toast and switches the app to lastSelectedServer. It then
 * restarts into the main view with shutdown extras. Starting MainViewActivity comes last, after
 * the server switch is done.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.util.Utilities;

class SignOutThread extends Thread {
	final AppPreferences preferences;

	SignOutThread(final AppPreferences _preferences) {
		super();
		preferences = _preferences;
	}

	@Override
	public void run() {
		Utilities.showToastResource(preferences, 14);
		// The setting, the token of the settings helper and the screen's serverName all get the same server so
		// they agree.
		AppSettings.getInstance(preferences).setServerSwitch(preferences.lastSelectedServer);
		UiEngine.initialize(preferences).getE2Helper()
				.refreshToken(preferences.lastSelectedServer);
		preferences.serverName = preferences.lastSelectedServer;
		final Intent intent = new Intent(preferences, MainViewActivity.class);
		// CLEAR_TOP closes activities above an existing MainViewActivity in the task, so that
		// instance receives the shutdown extras.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("SHUTDOWN_APP", Boolean.TRUE);
		intent.putExtra("SHUTDOWN_APP_FROM_MASTERCLEAR", Boolean.TRUE);
		preferences.startActivity(intent);
	}
}
