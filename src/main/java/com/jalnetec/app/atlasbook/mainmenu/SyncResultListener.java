package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;

/**
 * The listener used on the data sync request.
 */
class SyncResultListener implements StatusCallback {

	/**
	 * The main view activity.
	 */
	final MainViewActivity owner;
	
	SyncResultListener(MainViewActivity p) {
	    owner = p;
	}



    /**
     * Statuses 0, 3, 5 and 6 all mark the activity visible and run the pending action. Other
     * statuses are ignored.
     */
    public void handleStatus(int requestID, int status, Object[] params) {
        switch (status) {
            case StatusCallback.STATUS_CANCELLED:
                owner.visible = true;
                owner.runPendingAction();
                break;
            case StatusCallback.STATUS_ERROR:
                owner.visible = true;
                owner.runPendingAction();
                break;
            case StatusCallback.STATUS_RESULT:
                owner.visible = true;
                // Status 6 also resets the sync flag and both unread SMS counts before refreshing
                // the screen.
                AppSettings.getInstance(owner).setSyncState(false);
                AppSettings.getInstance(owner).setUnreadSmsCounts(0, 0);
                // The screen controller may not exist yet, so it is checked for null.
                if (owner.screenController != null) {
                    owner.screenController.refresh(false);
                }
                owner.runPendingAction();
                break;
            case StatusCallback.STATUS_TIMEOUT:
                owner.visible = true;
                owner.runPendingAction();
                break;
        }
    }
}
