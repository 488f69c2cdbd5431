package com.jalnetec.nb.internal.network;

import sdk.ScheduledTask;

/**
 * Scheduled task that tells its monitor that connectivity changed.
 */
class ConnectionRetryTask extends ScheduledTask {
	final NetworkStatusMonitor owner;

	ConnectionRetryTask(NetworkStatusMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.notifyConnectivityChanged();
	}

}
