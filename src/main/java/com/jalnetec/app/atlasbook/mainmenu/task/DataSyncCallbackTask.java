/*
 * Sync step EcmSyncTask runs when the SCCP or SPDL feature is on. If StaticObjectHolder says city
 * data is not yet synced and the task has an activity, it dispatches request 90007 with TRUE and a
 * CityListCallback; when already synced it sets the task to status 5.
 */
package com.jalnetec.app.atlasbook.mainmenu.task;

import com.jalnetec.app.atlasbook.StaticObjectHolder;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.util.log.Logger;

class DataSyncCallbackTask extends PurchaseHandler {
    final EcmSyncTask task;
    DataSyncCallbackTask(EcmSyncTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        Logger.debug(this, " StaticObjectHolder.CitiesActivity_isDataSynced ::"
                + StaticObjectHolder.CitiesActivity_isDataSynced);
        if (!StaticObjectHolder.CitiesActivity_isDataSynced) {
            if (task.activity == null) {
                Logger.error(task, "[getECMDataSyncCallback]activity is null!");
            } else {
                UiEngine.getInstance().dispatch(90007, new Object[]{
                        Boolean.TRUE}, task.createCityCallback());
            }
        } else {
            task.setStatus(5);
        }
    }
}
