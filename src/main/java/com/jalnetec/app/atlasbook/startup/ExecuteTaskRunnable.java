/*
 * Starts a ServerConfigDownloadTask for the logout task and stores what execute returns in
 * loadTask.
 */
package com.jalnetec.app.atlasbook.startup;

class ExecuteTaskRunnable implements Runnable {
	final LogoutTask logoutTask;

	ExecuteTaskRunnable(LogoutTask logoutTask) {
		this.logoutTask = logoutTask;
	}

	@Override
	public void run() {
		logoutTask.loadTask = new ServerConfigDownloadTask(logoutTask).execute();
	}
}
