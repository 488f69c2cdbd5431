/*
 * Status callback for sending a changed privacy setting. privacyValue is the server result string
 * that SettingCheckRunnable passed in. A cancel, timeout or error saves privacyValue through
 * saveOption. Timeout and error also record the exception and, on the UI thread, replace the open
 * progress dialog with PROGRESS_DIALOG_ID.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class PrivacySettingCallback implements StatusCallback {
	PrivacySettingCallback(SettingCheckRunnable settingCheckRunnable, String string) {
		outer = settingCheckRunnable;
		privacyValue = string;
	}

	final SettingCheckRunnable outer;
	final String privacyValue;

	public void handleStatus(int flowId, int status, Object[] data) {

		Logger.debug(this, "handler_setPrivacySettingToServer [run]onStatusChanged:" + status);
		switch (status) {
		    case StatusCallback.STATUS_CANCELLED:
		        outer.menu.saveOption(privacyValue);
		        break;
		    case StatusCallback.STATUS_TIMEOUT:
		        outer.menu.serverException = new NBException(NBException.NE_REQUEST_TIMEDOUT);
		        outer.menu.saveOption(privacyValue);
		        outer.menu.activity.runOnUiThread(new DismissThenShowLaterRunnable(this));
		        break;
		    case StatusCallback.STATUS_ERROR:
		        // data[0] must be an ErrorResult, and the error is also passed to
		        // Utilities.reportError.
		        ErrorResult result = (ErrorResult) data[0];
		        outer.menu.serverException = result.getException();
		        outer.menu.saveOption(privacyValue);
		        outer.menu.activity.runOnUiThread(new DismissThenShowRunnable(this));
		        Utilities.reportError((Context)outer.menu.activity, outer.menu.serverException);
		        break;
		    case StatusCallback.STATUS_RESULT:
		        // On a result, setRequest(0, null) runs first. If the deny-exit flag is set,
		        // finishForExit runs before message 0, and the handler then reads the flag again.
		        outer.menu.setRequest(0, null);
		        if (outer.menu.isDenySettingsExitApp())
		            outer.menu.finishForExit();
		        outer.menu.handler.sendEmptyMessage(0);
		        break;
		    case StatusCallback.STATUS_START:
		        outer.menu.handler.sendEmptyMessage(1);
		        break;
		}
	
	}
}
