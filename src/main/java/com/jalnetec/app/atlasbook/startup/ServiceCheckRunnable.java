/*
 * Checks whether the location helper is active; if it is not, reports error code 0 to the GPS
 * check task, otherwise hands the task back to the host to continue.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.UiEngine;

class ServiceCheckRunnable implements Runnable {
	final GpsCheckTask owner;
	
    /**
     * Constructor
     */
    ServiceCheckRunnable(GpsCheckTask owner) {
    	this.owner = owner;
    }

	@Override
	public void run() {
        if (!UiEngine.initialize(owner.activity).getLocationHelper().isActive()) {
            owner.onError(0, null);
        }
        else {
        	owner.getContext().startTask(owner);
        }
	}
}
