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
        // Saved before continuing so the next task reads the updated settings.
        owner.owner.saveChanges();
        AppSettings.getInstance(owner.owner.context).setMdnLastUsed(
                owner.owner.mdn);
        owner.owner.getContext().startTask(owner.owner);
    }	
}
