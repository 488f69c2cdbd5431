/*
 * Status callback for a profile save. Completion continues the EULA flow, either through the
 * probes EULA or by marking the privacy part ready. Error and timeout close progress and report
 * code 6 to the owner.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class ProfileSaveCallback
    implements StatusCallback
{

    ProfileSaveCallback(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleStatus(int requestCode, int status, Object data[])
    {
        // Status 1 is success, 3 is failure carrying an NBException in data[0], and 5 is reported
        // as NBException 2002; other codes are ignored.
        switch(status)
        {
        case StatusCallback.STATUS_COMPLETE:
            // A pending probes message continues the flow with handleProbesEula. Without one, the
            // privacy part is marked done at once.
            if(owner.probesMessage != null)
            {
                owner.handleProbesEula();
            } else
            {
                owner.privacyReady = true;
                owner.finishIfReady();
            }
            Logger.debug(this, "saveProfileToServer end ");
            break;

        case StatusCallback.STATUS_ERROR:
        {
            owner.dismissProgress();
            // data[0] must be an NBException, or the cast throws ClassCastException.
            NBException error = (NBException)data[0];
            owner.onError(6, error);
            // The error display is posted with runOnUiThread because dialogs must be shown on the
            // UI thread, whichever thread delivers this status.
            owner.activity.runOnUiThread(new ShowErrorRunnable(this, error));
            break;
        }

        case StatusCallback.STATUS_TIMEOUT:
            owner.dismissProgress();
            // A timeout carries no exception of its own, so one is built with NE_REQUEST_TIMEDOUT
            // before reporting code 6.
            owner.onError(6, new NBException(NBException.NE_REQUEST_TIMEDOUT));
            break;

        default:
            break;
        }
    }

    final EulaMessageTask owner;
}
