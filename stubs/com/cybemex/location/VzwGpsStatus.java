/*
 * Stand-in for the device API: the status events of the carrier's assisted-GPS location service
 * (beside com.cybemex.location.VzwCriteria), which exists only on the carrier's devices. Only the
 * listener type that VzwAgpsThread implements.
 */
package com.cybemex.location;

public final class VzwGpsStatus {

	private VzwGpsStatus() {
	}

	/**
	 * Told of each status event of the service (login, fix and failure events, as numbers).
	 */
	public interface Listener {
		public void onGpsStatusChanged(int event);
	}
}
