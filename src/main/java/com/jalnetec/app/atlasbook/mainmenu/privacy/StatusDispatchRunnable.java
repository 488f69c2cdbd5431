/*
 * Carries one status from PrivacyServerCallback.handleStatus onto the handler's thread and calls
 * the callback's matching method.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import com.jalnetec.app.atlasbook.core.StatusCallback;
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

	public void run() {
		// Once the manager reports cancellation, every status is dropped, results included.
		if (callback.menu.isCancelled()) {
		    Logger.debug(this, "[onStatusChanged]isPrivacyListenerCanceled");
		    return;
		}

		switch (status) {
		    case StatusCallback.STATUS_COMPLETE:
		        Logger.debug(this, "complete");
		        callback.onComplete();
		        break;
		
		    case StatusCallback.STATUS_CANCELLED:
		        Logger.debug(this, "cancle ");
		        callback.onCancel();
		        break;
		
		    case StatusCallback.STATUS_ERROR:
		        Logger.debug(this, "error");
		        callback.onError(args);
		        break;
		
		    // Progress is only logged, and args[0] must be an Integer.
		    case StatusCallback.STATUS_PROGRESS:
		        Logger.debug(this, "progress " + (Integer) args[0]);
		        break;
		
		    case StatusCallback.STATUS_RESULT:
		        Logger.debug(this, "result");
		        callback.onResult(args);
		        break;
		
		    case StatusCallback.STATUS_TIMEOUT:
		        Logger.debug(this, "time out");
		        callback.onTimeout();
		        break;
		
		    // A request start becomes status 4, which AbstractPrivacyListener sends to
		    // onPrivacyAsk.
		    case StatusCallback.STATUS_START:
		        callback.menu.getPrivacyListener().onStatusChanged(4);
		        break;
		    // Any other status is logged as an error and otherwise ignored.
		    default:
		        Logger.error(this, "Undefined switch case.");
	    }
	}
}
