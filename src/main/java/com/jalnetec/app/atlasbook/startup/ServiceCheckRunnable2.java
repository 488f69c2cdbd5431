/*
 * Runnable that forces the QA-log setting off unless test mode is enabled. It then starts
 * QALogUtility only if the stored setting is on.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.QALogUtility;

class ServiceCheckRunnable2
    implements Runnable
{

    ServiceCheckRunnable2(StartCompleteTask owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        if(!AppConfig.isTestModeEnabled())
            AppSettings.getInstance(UiEngine.getInstance().getContext()).setUsingQaLog(false);
        // Read after the reset, so outside test mode the false just written is what is checked
        // here.
        if(AppSettings.getInstance(UiEngine.getInstance().getContext()).isQaLogUsed())
            QALogUtility.start();
    }

    final StartCompleteTask owner;
}
