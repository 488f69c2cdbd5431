package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;

/**
 * Commits the pending changes, records the current MDN as the last used one, then continues
 * startup.
 */
class SaveAndProceedRunnable implements Runnable {
	final MdnChangeRunnable owner;
	
	SaveAndProceedRunnable(MdnChangeRunnable owner) {
		this.owner = owner;
	}
	
	public void run() {
        // The clearing dialog closes before the MDN is recorded and startup continues.
        owner.owner.dismissProgress();
        AppSettings.getInstance(owner.owner.activity).setMdnLastUsed(
                owner.owner.mdn);
        owner.owner.getContext().startTask(owner.owner);
    }	
}
