/*
 * Delayed callback for the update task that logs the run and calls showDialog(30010), but only if
 * the owner is not paused when it fires.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.log.Logger;

class ExecuteTimeoutRunnable implements Runnable {
	ExecuteTimeoutRunnable(UpdateAvailableTask owner) {
		this.owner = owner;
	}

	public void run()
	{
		Logger.debug(this.owner, "[execute]run");
		if(!owner.paused){
			owner.showDialog(30010);
		}
	}
	
	final UpdateAvailableTask owner;
    
}
