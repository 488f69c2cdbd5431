/*
 * Runnable that removes dialog 14, then hands the result to the activity's handleCityData when it
 * is an EnhancedDataCityInformation array; otherwise it logs and has the activity dismiss and
 * finish.
 */
package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

class ResultDeliveryTask implements Runnable
{
    final CityInfoStatusListener listener;

    final Object[]               result;

    ResultDeliveryTask(CityInfoStatusListener cityinfostatuslistener, Object aobj[])
    {
        listener = cityinfostatuslistener;
        result = aobj;
    }

    @Override
    public void run()
    {
        listener.activity.removeDialog(14);
        // Tests the array's runtime type, so a null result or a plain Object[] takes the else
        // branch.
        if (result instanceof EnhancedDataCityInformation[])
            listener.activity.handleCityData(result);
        else
        {
            DebugLog.info(this, "prepareToStart: result is not CityInformation.");
            listener.activity.dismissAndFinish();
        }
    }
}
