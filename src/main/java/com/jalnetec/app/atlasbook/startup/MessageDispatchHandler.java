package com.jalnetec.app.atlasbook.startup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * This class is to dispatch messages.
 */
class MessageDispatchHandler extends Handler {
	/**
	 * Outer reference.
	 */
	final ServerMessageDialog host;

	/**
	 * Constructor.
	 * 
	 * @param hst Outer reference.
	 * @param looper
	 *            A running loop.
	 */
	MessageDispatchHandler(final ServerMessageDialog hst, final Looper looper) {
		super(looper);
		this.host = hst;
	}

	@Override
	public void handleMessage(final Message msg) {
		// The message code decides the action. 1000 closes the dialog and proceeds. 2000 confirms
		// with true. 3000 and 4000 confirm with false and pass their own code.
		super.handleMessage(msg);

		if (msg.what == 1000) {
			host.dismissDialog();
			host.callback.onDone();
		} else if (msg.what == 2000) {
			host.runConfirmAsync(true, 2000);
		} else if (msg.what == 3000) {
			host.runConfirmAsync(false, 3000);
		} else if (msg.what == 4000) {
			host.runConfirmAsync(false, 4000);
		}
	}
}
