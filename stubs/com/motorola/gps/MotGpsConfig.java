/*
 * Stand-in for the device API: a fix request setting of one maker's phones (com.motorola.gps),
 * which exists only on those phones. It only holds the five numbers MotoLegacyThread passes.
 */
package com.motorola.gps;

public class MotGpsConfig {
	private final int mode;
	private final int numFixes;
	private final int timeBetweenFixes;
	private final int accuracy;
	private final int timeout;

	public MotGpsConfig(int mode, int numFixes, int timeBetweenFixes, int accuracy, int timeout) {
		this.mode = mode;
		this.numFixes = numFixes;
		this.timeBetweenFixes = timeBetweenFixes;
		this.accuracy = accuracy;
		this.timeout = timeout;
	}

	public String toString() {
		return "MotGpsConfig[mode=" + mode + ",numFixes=" + numFixes + ",timeBetweenFixes=" + timeBetweenFixes
				+ ",accuracy=" + accuracy + ",timeout=" + timeout + "]";
	}
}
