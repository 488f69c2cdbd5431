/*
 * When the timer fires, logs that no GPS fix arrived within the owner's tracking interval and
 * reports error 4 to the observer.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;

import java.util.TimerTask;

class GpsTimeoutTask extends TimerTask {
	final GPSObserver observer;
		
	GpsTimeoutTask (GPSObserver observer) {
		this.observer = observer;
	}
	
	@Override
	public void run() {
		Logger.info(this, "No GPS received in " + observer.owner.getTrackingInterval() + "s; timing out"
				+ " (GPSObserver " + observer.tag + ")");
		observer.reportError(4);
	}
}
