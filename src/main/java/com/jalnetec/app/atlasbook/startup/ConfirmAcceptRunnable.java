/*
 * Runnable that confirms acceptance of the owner's EULA message. On success, or when no
 * confirmation is needed, it sets eulaReady and lets finishIfReady decide whether every part is
 * done.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.util.log.Logger;

class ConfirmAcceptRunnable
    implements Runnable
{

    ConfirmAcceptRunnable(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        // Confirmation is attempted only if this message's ID is not yet recorded as accepted and
        // the message requires confirmation. A false result from confirm("accept") logs a warning,
        // closes progress and reports code 6.
        if(!AppSettings.getInstance(owner.activity).isEulaAccepted(owner.eulaMessage.getID()) && owner.eulaMessage.isConfirmationRequired() && !owner.eulaMessage.confirm("accept"))
        {
            Logger.warn(this, "onConfirmMessage= false");
            owner.dismissProgress();
            owner.onError(6, null);
        } else
        {
            owner.eulaReady = true;
            owner.finishIfReady();
        }
    }

    final EulaMessageTask owner;
}
