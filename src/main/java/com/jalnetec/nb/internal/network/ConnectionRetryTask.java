/*
 * Task that, when run, calls notifyConnectivityChanged on the NetworkStatusMonitor it was built
 * with.
 */
package com.jalnetec.nb.internal.network;

import sdk.ValueHolder;

class ConnectionRetryTask extends ValueHolder {
	final NetworkStatusMonitor owner;

	ConnectionRetryTask(NetworkStatusMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.notifyConnectivityChanged();
	}

}
