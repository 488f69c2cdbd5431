package com.jalnetec.nb.internal.network;

import sdk.ScheduledTask;

/**
 * Scheduled task that tells its monitor that a connection started.
 */
class ConnectionTimeoutTask extends ScheduledTask {
	final NetworkStatusMonitor owner;

	ConnectionTimeoutTask(NetworkStatusMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.notifyConnectionStarted();
	}

}
