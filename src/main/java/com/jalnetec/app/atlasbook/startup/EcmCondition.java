/*
 * Condition that allows only when ClearInvalidDataTask.hasOriginalEcmData reports that original
 * ECM data exists.
 */
package com.jalnetec.app.atlasbook.startup;

class EcmCondition
    implements Condition
{

    EcmCondition()
    {
    }

    @Override
    public boolean isAllowed()
    {
        boolean allowed = true;
        if(!ClearInvalidDataTask.hasOriginalEcmData())
            allowed = false;
        return allowed;
    }
}
