/*
 * Stand-in for the device API: the GPS status events of one maker's phones (com.motorola.gps),
 * which exist only on those phones. Only the listener type MotoLegacyThread implements; its one
 * method bears the short name the device library gives it.
 */
package com.motorola.gps;

public final class MotGpsStatus {

	private MotGpsStatus() {
	}

	/**
	 * Told of each GPS and authorization event, as a number.
	 */
	public interface Listener {
		public void a(int event);
	}
}
