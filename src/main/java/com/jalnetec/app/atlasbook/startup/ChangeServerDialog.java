/*
 * Shows a dialog with the current server switch, SSL flag, DNS zone and port, all read from
 * AppSettings, and asks whether to change the default server. Its cancel listener and its two
 * button listeners each receive this runnable, which gives them the logout task and the stored
 * error.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.AlertDialog;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.nb.NBException;

class ChangeServerDialog implements Runnable {
	final LogoutTask logoutTask;
	/**
	 * Kept for the listeners; run itself never reads it.
	 */
	final NBException error;

	ChangeServerDialog(LogoutTask logoutTask, NBException error) {
		this.logoutTask = logoutTask;
		this.error = error;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(logoutTask.activity)
				.setTitle("Do you want to change default server?")
				.setMessage(
						"Current default server: "
								+ AppSettings.getInstance(
										logoutTask.activity.getApplicationContext())
										.getServerSwitch() + "\nCurrent SSL enable: "
								+ AppSettings.getInstance(logoutTask.activity).getSsl()
								+ "\nCurrent DNS server: "
								+ AppSettings.getInstance(logoutTask.activity).getDnsZone()
								+ "\nCurrent port: "
								+ AppSettings.getInstance(logoutTask.activity).getPort())
				.setOnCancelListener(new DownloadCancelListener(this))
				.setPositiveButton("Yes", new RetryDownloadClickListener(this))
				.setNegativeButton("Continue", new ConfirmClickListener(this))
				.show();
	}
}
