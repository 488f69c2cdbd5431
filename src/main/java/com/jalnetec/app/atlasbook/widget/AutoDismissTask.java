/*
 * Timer task that dismisses its owning volume dialog when it runs.
 */
package com.jalnetec.app.atlasbook.widget;

import java.util.TimerTask;

class AutoDismissTask extends TimerTask {

	final VolumeDialog owner;
	
	AutoDismissTask(VolumeDialog anOwner) {
		super();
		owner = anOwner;
	}
	@Override
	public void run() {
		owner.dismiss();
	}
}
