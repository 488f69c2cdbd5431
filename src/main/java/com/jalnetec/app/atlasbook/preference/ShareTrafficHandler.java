/*
 * Handler that turns each message's what code into a showDialog call on the share-traffic settings
 * activity.
 */
package com.jalnetec.app.atlasbook.preference;

import android.os.Handler;
import android.os.Message;

class ShareTrafficHandler extends Handler{
	
	final ShareTrafficSetting settings;
	
	ShareTrafficHandler(ShareTrafficSetting settings)
	{
		// The no-argument Handler constructor binds to the Looper of the thread that creates this
		// object, and showDialog runs on that thread.
		super();
		this.settings = settings;
	}

	@Override
	public void handleMessage(Message msg) {
		settings.showDialog(msg.what);
	}
}
