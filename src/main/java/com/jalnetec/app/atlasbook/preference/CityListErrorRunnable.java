package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.NBException;

class CityListErrorRunnable implements Runnable {
	public void run() {
		// Shows dialog 63004 first, then reports the privacy manager's server error.
		holder.activity.showDialogSafely(63004);
		Utilities.reportError(holder.activity, holder.activity.privacyManager.getServerException());
	}

	final PrivacyRequestStatusListener holder;

	CityListErrorRunnable(PrivacyRequestStatusListener holder) {
		this.holder = holder;
	}
}
