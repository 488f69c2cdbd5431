/*
 * Runnable that confirms the user's position choice against the owner's probesMessage. Success
 * sets wifiReady, logs the choice and calls finishIfReady. Failure stores the passed flag as the
 * wifi-collect setting, closes progress and reports code 6.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.util.log.Logger;

class WifiProbeConfirmRunnable
    implements Runnable
{

    WifiProbeConfirmRunnable(EulaMessageTask owner, boolean accept)
    {
        this.owner = owner;
        accepted = accept;
    }

    public void run()
    {
        // The decision sent is read from positionAccepted at run time, not from the accepted flag
        // given to the constructor.
        String decision = owner.positionAccepted ? "accept" : "decline";
        if(owner.probesMessage.isConfirmationRequired() && !owner.probesMessage.confirm(decision))
        {
            // The wifi-collect setting is written only on this failure branch, from the
            // constructor flag.
            AppSettings.getInstance(owner.activity).setWifiCollect(accepted);
            owner.dismissProgress();
            owner.onError(6, null);
        } else
        {
            owner.wifiReady = true;
            Logger.debug(this, (new StringBuilder()).append("== confirmWifiProbes end == ").append(owner.positionAccepted).toString());
            owner.finishIfReady();
        }
    }

    final boolean accepted;
    final EulaMessageTask owner;
}
