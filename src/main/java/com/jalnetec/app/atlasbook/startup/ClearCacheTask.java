/*
 * Handler task created with a StartCompleteTask. Executing it calls UiUtilities.setMainViewToMap
 * so the map becomes the main view.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.util.UiUtilities;

class ClearCacheTask extends PurchaseHandler
{

    ClearCacheTask(StartCompleteTask startcompletetask)
    {
        super();
        owner = startcompletetask;
    }

    @Override
    public void execute()
    {
        UiUtilities.setMainViewToMap();
    }

    final StartCompleteTask owner;
}
