/*
 * Status callback for the share-traffic request. It updates the settings activity's dialogs
 * through its handler, whose message codes are dialog ids. It stores the chosen share-traffic
 * value and the acceptance flag in AppSettings. When the result arrives, it starts a background
 * probe.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class ShareTrafficCallback implements StatusCallback {
	
	final ShareTrafficSetting settings;
	
	ShareTrafficCallback(ShareTrafficSetting settings)
	{
		this.settings = settings;
	}

	@Override
	public void handleStatus(int id, int status, Object param[]) {
		switch (status) {
		case StatusCallback.STATUS_START:
			Logger.info(this, "profile STATUS START");
			// Dialog 0 is removed and then dialog 3 is asked for through the handler, not shown
			// directly.
			settings.removeDialog(0);
			settings.handler.sendEmptyMessage(3);
			break;
		case StatusCallback.STATUS_ERROR:
		// Error and timeout share one path, and param[0] must hold an NBException.
		case StatusCallback.STATUS_TIMEOUT:
			Logger.e(this, "profile STATUS ERROR");
			settings.removeDialog(3);
			// dialogMessage is set before message 2 is sent, so dialog 2 can read the text when it
			// is built.
			settings.dialogMessage = ErrorMessages.getErrorMessage((NBException) param[0]);
			settings.handler.sendEmptyMessage(2);
			
			Utilities.reportError((Context) settings, (NBException) param[0]);
			break;
		case StatusCallback.STATUS_COMPLETE:
			Logger.info(this, "profile COMPLETE");
			settings.finish();
			break;
		case StatusCallback.STATUS_CANCELLED:
			Logger.info(this, "profile CANCEL");
			// Dialog 3 is removed before the activity finishes.
			settings.removeDialog(3);
			settings.finish();
			break;
		case StatusCallback.STATUS_RESULT:
			Logger.info(this, "profile GET RESULT");
			
			//if the share data is accepted via settings, need to set the flag.
			if(settings.shareTrafficEnabled)
			{
				// The accepted flag is written only when sharing is enabled and the flag is not
				// set yet.
				if(!AppSettings.getInstance(UiEngine.getInstance().getContext()).isShareTrafficAccepted())
				{
					AppSettings.getInstance(UiEngine.getInstance().getContext()).setShareTrafficAccepted(true);
				}
			}
			
			// Stores "0" when sharing is enabled and "1" otherwise.
			if(settings.shareTrafficEnabled)
				AppSettings.getInstance(settings).setShareTraffic("0");
			else
				AppSettings.getInstance(settings).setShareTraffic("1");
			
			// The probe runs on a new thread, so this callback returns without waiting for it.
			new Thread(new TrafficProbeConfirmRunnable(this)).start();			
			break;
		default:
			break;
		}

	}

}
