/*
 * Status callback for the subscription flow's latest sync. Status 1 posts the dismiss-and-launch
 * step, and 3 or 5 store the error, post the dismiss-and-refresh step and report the error. Status
 * 4 posts the subscription dialog, and status 0 sets the flow's status to 1.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class LatestGbbSyncListener implements StatusCallback {

	final SubscriptionFlow owner;
	
	LatestGbbSyncListener(SubscriptionFlow p) {
	    owner = p;
    }


	public void handleStatus(int requestID, int status, Object[] args) {
		switch (status) {
			case 1:
							
				// Without an activity there is nothing to post UI work to, so the status is only
				// logged.
				if (owner.activity == null) {
					Logger.e(owner, "[syncLatestGBB]activity is null!");
					break;
				}
				owner.activity.runOnUiThread(new DismissAndLaunchRunnable(this));
				break;					
			case 3:
			case 5:
				// args[1] is cast to NBException, so callers must put the error at index 1. The
				// error is stored before the activity check, so it is kept even when no UI step
				// runs.
				owner.lastError = (NBException) args[1];
				if (owner.activity == null) {
					Logger.e(owner, "[syncLatestGBB]activity is null!");
					break;
				}
				owner.activity.runOnUiThread(new DismissAndRefreshRunnable(this));
				// The report runs right after posting, so on a background thread it can appear
				// before the dialog step runs.
				Utilities.reportError(owner.activity, owner.lastError);
				break;					
			case 4:
				if (owner.activity == null) {
					Logger.e(owner, "[syncLatestGBB]activity is null!");
					break;
				}
				owner.activity.runOnUiThread(new RefreshRunnable(this));
				break;
			case 0:
			    owner.setStatus(1);
			    break;
			case 2:
			// Statuses 2 and 6 need no action; any value outside 0 to 6 reaches default and is
			// logged.
			case 6:
				break;
		        default:
		            Logger.e(this, "Undefined switch case.");	                
				
		}
		
	}	
	
}
