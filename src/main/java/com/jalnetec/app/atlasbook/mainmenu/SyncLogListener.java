/*
 * Status callback for the owner's sync request that only logs. A cancellation and an error or
 * timeout give separate error lines, and any other status, including a result, falls through with
 * no action.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.log.Logger;

/**
 * A listener used in the sync request.
 */
class SyncLogListener implements StatusCallback {

	final WeatherRequester owner;
	
	SyncLogListener(WeatherRequester p) {
	    owner = p;
	}

    public void handleStatus(int requestID, int status, Object[] params) {
		switch(status){
			case StatusCallback.STATUS_CANCELLED:				
				Logger.e(this, "sync cancel");
				break;
			case StatusCallback.STATUS_ERROR:
			case StatusCallback.STATUS_TIMEOUT:
				Logger.e(this, "sync error");
				break;
		}
	}

    
    
}
