/*
 * Runnable that confirms "accept" for the owner's probesMessage when confirmation is required.
 * Failure logs, closes progress and reports code 6. Success, or no requirement, sets privacyReady
 * and calls finishIfReady.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.log.Logger;

class ProbeEulaConfirmRunnable
    implements Runnable
{

    ProbeEulaConfirmRunnable(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        if(owner.probesMessage.isConfirmationRequired() && !owner.probesMessage.confirm("accept"))
        {
            Logger.debug(this, "onConfirm probe eula Message= false");
            owner.dismissProgress();
            owner.onError(6, null);
        } else
        {
            owner.privacyReady = true;
            owner.finishIfReady();
        }
    }

    final EulaMessageTask owner;
}
