package com.jalnetec.app.atlasbook.mainmenu.privacy;

import com.jalnetec.app.util.log.Logger;

class StatusDispatchRunnable implements Runnable {
	StatusDispatchRunnable(PrivacyServerCallback callback, int status, Object[] args) {
		this.callback = callback;
		this.status = status;
		this.args = args;
	}

	final PrivacyServerCallback callback;
	final int status;

	final Object[] args;

	/**
	 * A cancelled menu drops every status, including the result and error.
	 */
	public void run() {
		if (callback.menu.isCancelled()) {
		    Logger.debug(this, "[onStatusChanged]isPrivacyListenerCanceled");
		    return;
		}

		switch (status) {
		    case 1:
		        Logger.debug(this, "complete");
		        callback.onComplete();
		        break;
		
		    case 0:
		        Logger.debug(this, "cancle ");
		        callback.onCancel();
		        break;
		
		    case 3:
		        Logger.debug(this, "error");
		        callback.onError(args);
		        break;
		
		    // args[0] must be an Integer, or the cast throws ClassCastException.
		    case 2:
		        Logger.debug(this, "progress " + (Integer) args[0]);
		        break;
		
		    case 6:
		        Logger.debug(this, "result");
		        callback.onResult(args);
		        break;
		
		    case 5:
		        Logger.debug(this, "time out");
		        callback.onTimeout();
		        break;
		
		    // Status 4 goes straight to the listener, unlike the others, which pass through
		    // callback methods.
		    case 4:
		        callback.menu.getPrivacyListener().onStatusChanged(4);
		        break;
		    default:
		        Logger.error(this, "Undefined switch case.");
	    }
	}
}
