package com.jalnetec.app.atlasbook.core;

import java.util.TimerTask;

/**
 * Timer task that calls back into the ServerMessagePoller.
 */
class TimeoutTask extends TimerTask {
	
	final ServerMessagePoller	obj;
	
	TimeoutTask(ServerMessagePoller obj) {
		super();
		this.obj = obj;
	}
	
	/**
	 * Method that will be called when timeout timer expires.
	 */
	@Override
	public void run() {
		// Runs on the Timer's thread, not the caller's.
		this.obj.checkAndAddEvent();
	}
}
