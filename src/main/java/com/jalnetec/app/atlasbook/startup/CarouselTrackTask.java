/*
 * Handler task created with a StartCompleteTask. Executing it stores "carousel" as the home
 * setting in AppSettings, using the context held by the UiEngine singleton.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class CarouselTrackTask extends PurchaseHandler
{

    CarouselTrackTask(StartCompleteTask startcompletetask)
    {
        super();
        owner = startcompletetask;
    }

    @Override
    public void execute()
    {
        AppSettings.getInstance(UiEngine.getInstance().getContext()).setHome("carousel");
    }

    final StartCompleteTask owner;
}
