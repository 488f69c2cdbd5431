/*
 * Activity with no layout of its own that runs a privacy request and lets the privacy manager
 * supply every dialog it shows. The wait dialog goes up before the request starts, and the request
 * is cancelled as the activity is destroyed.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.jalnetec.app.atlasbook.mainmenu.privacy.PrivacyManager;
import com.jalnetec.app.util.log.Logger;

/**
 * The privacy setting (child screen of "privacy_type"): asks the server for the privacy value
 * (dialog 63001 while waiting) and shows the privacy manager's setting dialogs, which build
 * themselves through onCreateDialog. PrivacyRequestStatusListener reacts to the outcome.
 */
public class PrivacySettingActivity extends Activity {

	Handler handler;

	PrivacyManager privacyManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound to the main looper, so work posted to it runs on the UI thread.
		handler = new Handler(getMainLooper());
		privacyManager = new PrivacyManager(this, new PrivacyRequestStatusListener(this));
		showDialogSafely(63001);
		privacyManager.startRequest(true);
	}

	/**
	 * Shows a dialog; false when the window is already gone.
	 */
	public boolean showDialogSafely(int id) {
		try {
			showDialog(id);
			return true;
		} catch (WindowManager.BadTokenException e) {
			Logger.error(this.getClass().getName(), "BadTokenException happened");
			return false;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = privacyManager.createDialog(id);
		// Ids the manager does not know fall back to the activity's default.
		return dialog != null ? dialog : super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		privacyManager.cancelRequest();
		super.onDestroy();
	}
}
