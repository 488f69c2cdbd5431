/*
 * Task that, when run, calls notifyConnectionStarted on the NetworkStatusMonitor it was built
 * with.
 */
package com.jalnetec.nb.internal.network;

import sdk.ValueHolder;

class ConnectionTimeoutTask extends ValueHolder {
	final NetworkStatusMonitor owner;

	ConnectionTimeoutTask(NetworkStatusMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.notifyConnectionStarted();
	}

}
