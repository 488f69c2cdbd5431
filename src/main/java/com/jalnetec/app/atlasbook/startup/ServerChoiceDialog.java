/*
 * Builds a themed single-choice dialog that lists logoutTask.dialogTokens. Its buttons either set
 * the selected server or open the port, DNS and SSL settings, and each listener gets this
 * runnable.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.alvedor.DROIDRAZR.R;

class ServerChoiceDialog implements Runnable {
	final LogoutTask logoutTask;

	ServerChoiceDialog(LogoutTask logoutTask) {
		this.logoutTask = logoutTask;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(logoutTask.activity, R.style.Theme_Dialog));
		// A checked item of -1 means no entry starts selected.
		builder.setTitle("server")
				.setOnCancelListener(new DismissCancelListener2(this))
				.setSingleChoiceItems(logoutTask.dialogTokens, -1,
						new ItemSelectListener(this))
				.setPositiveButton("Set server", new ConfirmClickListener2(
						this))
				.setNegativeButton("Change Port,dns,ssl",
						new ServerSettingsClickListener(this));
		builder.show();

	}
}
