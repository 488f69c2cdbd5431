/*
 * Runs on its own thread to reset the app data and shut the app down. It calls finishAll on the
 * common UI cache with the main view class. It then starts the main view with both shutdown extras
 * and deletes the tokens file.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Intent;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.util.Utilities;

class ResetAppThread extends Thread {
	final AdvancedPreferenceScreen	screen;

	ResetAppThread(AdvancedPreferenceScreen s) {
		screen = s;
	}

	@Override
	public void run() {
		Utilities.resetAppData(screen, 18);
		/* shutdown app */
		AppStateHolder.commonUiCache.finishAll(MainViewActivity.class);
		Intent intent = new Intent();
		intent.setClass(screen, MainViewActivity.class);
		intent.putExtra("SHUTDOWN_APP", Boolean.TRUE);
		intent.putExtra("SHUTDOWN_APP_FROM_MASTERCLEAR", Boolean.TRUE);
		screen.startActivity(intent);
		// The tokens file name comes from the E2 helper. The file is deleted from the app's
		// private files only when it exists.
		if (UiEngine.getInstance().getContext()
				.getFileStreamPath(UiEngine.getInstance().getE2Helper().getTokensFileName())
				.exists()) {
			UiEngine.getInstance().getContext()
					.deleteFile(UiEngine.getInstance().getE2Helper().getTokensFileName());
		}
	}
}
