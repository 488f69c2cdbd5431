package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.NBException;

class CityListErrorRunnable implements Runnable {
	public void run() {
		// Shows dialog 63004 first, then reports the data listener's error; the error must be an
		// NBException or the cast fails.
		holder.activity.showDialogSafely(63004);
		Utilities.reportError(holder.activity, (NBException) holder.activity.dataListener.getError());
	}

	final PrivacyRequestStatusListener holder;

	CityListErrorRunnable(PrivacyRequestStatusListener holder) {
		this.holder = holder;
	}
}
