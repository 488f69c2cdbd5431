/*
 * Shows the IDS_REQUEST_CANCELED toast on the activity of the PrivacyStatusListener's owner.
 * Because it is a Runnable, it can be posted to the UI thread.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.Context;

import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

class RequestCanceledRunnable implements Runnable {
	final PrivacyStatusListener owner;
	
	RequestCanceledRunnable(PrivacyStatusListener owner) {
		this.owner = owner;
	}
	
	public void run() {
        Utilities.showToastText((Context) owner.owner.activity, owner.owner.activity
                .getString(R.string.IDS_REQUEST_CANCELED));
    }
}
