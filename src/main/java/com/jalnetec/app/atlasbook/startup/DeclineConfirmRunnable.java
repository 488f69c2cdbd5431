/*
 * Runnable that sends "decline" for the owner's probesMessage when confirmation is required. If
 * that fails it closes progress and reports code 6. Otherwise it sets privacyReady and calls
 * finishIfReady.
 */
package com.jalnetec.app.atlasbook.startup;

class DeclineConfirmRunnable
    implements Runnable
{

    DeclineConfirmRunnable(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        if(owner.probesMessage.isConfirmationRequired() && !owner.probesMessage.confirm("decline"))
        {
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
