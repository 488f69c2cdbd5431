/*
 * Runnable that logs a debug line and then asks its ClearInvalidDataTask to delete the original
 * ECM data. The delete happens only when the static hasOriginalEcmData check reports that such
 * data exists.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.log.Logger;

class ClearEcmDataRunnable
    implements Runnable
{

    ClearEcmDataRunnable(ClearInvalidDataTask owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        Logger.debug("ClearInvalidDataTask", "Clear internal ECM data.");
        if(ClearInvalidDataTask.hasOriginalEcmData())
            owner.deleteOriginalEcmData();
    }

    final ClearInvalidDataTask owner;
}
