/*
 * Maps the status of a feature-list request onto a PurchaseMessageTask. Status 1 passes the data
 * to onPurchaseChecked. Status 3 stores the request's NBException and status 5 stores a new one
 * with code 2002, and both then hand the task back to its host.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class ListFeatureStatusListener implements StatusCallback {
	/**
	 * Outer reference.
	 */
	final PurchaseMessageTask owner;

	/**
	 * Constructor.
	 * @param ref Outer reference.
	 */
	ListFeatureStatusListener(final PurchaseMessageTask ref) {
		this.owner = ref;
	}

	@Override
	public void handleStatus(int userObj, int status, Object[] obj) {
		Logger.error(this, "[doListFeature][onStatusChanged]status:" + status);
		
        switch (status) {
        case 0:
        case 2:
        case 4:
        case 6:
            break;
        case 1:
        	owner.onPurchaseChecked(obj);
            break;
        case 3:
        	// Status 3 expects the exception at index 1 of the data array; any inner exception it
        	// holds is logged with its stack.
        	owner.error = (NBException) obj[1];
			Exception ex = owner.error.getInnerException();
			if (ex != null) {
				Logger.info(owner, "Tracing the stack for gbb error");
				Logger.logException(ex);
			}
			owner.getContext().startTask(owner);
            break;
        case 5:
        	owner.error = new NBException(2002);
			owner.getContext().startTask(owner);
            break;
        default:
            Logger.error(this, "Undefined switch case.");
            break;
        }
	}
}
