package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.log.Logger;

class ExecuteTimeoutRunnable implements Runnable {
	ExecuteTimeoutRunnable(UpdateAvailableTask updateavailabletask) {
		owner = updateavailabletask;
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
