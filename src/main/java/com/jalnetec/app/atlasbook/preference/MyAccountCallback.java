/*
 * Status callback for the account activity. By status code, it stores results on the activity and
 * posts runnables with runOnUiThread so that dialog work runs on the UI thread.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.NBException;

class MyAccountCallback implements StatusCallback {

	final MyAccountActivityForGBB mac;
	
	MyAccountCallback(MyAccountActivityForGBB myAccount)
	{
		this.mac = myAccount;
	}

	@Override
    public void handleStatus(int id, int status, Object[] list) {
        switch (status) {
            case 1:
            {
            	// list[0] must hold an Integer and list[1] the status object handed to the
            	// runnable.
            	mac.validationMode = ((Integer) list[0]);
            	Object objStatus = list[1];
            	mac.runOnUiThread(new DismissAndReportRunnable(this,mac,objStatus));
            }
                break;
            case 3:
            {
            	// lastError is set before the runnable is posted, and the error is reported on the
            	// calling thread.
            	mac.lastError = (NBException) list[1];
            	mac.runOnUiThread(new ShowDialog11Runnable(this));
        		Utilities.reportError((Context) mac, (NBException) mac.lastError);
        		
            }
                break;
            case 4:
            {
            	// Same validationMode update as status 1, but via intValue().
            	mac.validationMode = ((Integer) list[0]).intValue();
            	mac.runOnUiThread(new ShowDialogRunnable(this));
            }
            break;
            // Status codes other than 1, 3, 4 and 5 are ignored.
            case 5:
            	mac.runOnUiThread(new ShowDialog11AltRunnable(this));
                break;
        }
    }
}
