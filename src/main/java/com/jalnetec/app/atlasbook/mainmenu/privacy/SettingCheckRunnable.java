/*
 * Compares the pending privacy request with the server's current value. It sends the request
 * through engine code 50031 with a PrivacySettingCallback only when they differ.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;

class SettingCheckRunnable implements Runnable {
	SettingCheckRunnable(PrivacyManager menu) {
		this.menu = menu;
	}
	final PrivacyManager menu;

	public void run() {
		Logger.debug(this, " handler_setPrivacySettingToServer[run]");

		String[] originSetting = menu.getSetRequest();
		String newSetting = menu.getResultString();

		// It sends when any value is null, or when entry 1 does not contain the trimmed result,
		// ignoring case. Example: "PRIVACY_VALUE_ASK" against "Ask" matches, so no request is made
		// and message 0 follows.
		if (originSetting == null || originSetting[1] == null || newSetting == null
				|| originSetting[1].toLowerCase().indexOf(newSetting.toLowerCase().trim()) == -1) {

			UiEngine.initialize(menu.activity.getApplicationContext()).dispatch(
					50031, new Object[]{menu.getSetRequest()},
					new PrivacySettingCallback(this, newSetting));
		} else {
			if (menu.isDenySettingsExitApp())
				menu.finishForExit();
			menu.handler.sendEmptyMessage(0);
		}
	}
}
