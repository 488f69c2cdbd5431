/*
 * Receives the city list result for an EcmSyncTask and records on that task which cities are new
 * or changed. Nothing is handled unless the SCCP feature is enabled. On a result it stores the
 * array, or null when the payload is not a city array, then calls applySyncResult; cancellation,
 * error and timeout only set status 5.
 */
package com.jalnetec.app.atlasbook.mainmenu.task;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

import java.util.Set;

class CityListCallback implements StatusCallback {
    final EcmSyncTask task;
    /**
     * Selected city ids read once in the constructor; a status 1 city counts as changed only if
     * its id is in this set.
     */
    private Set knownCityIds;

    CityListCallback(EcmSyncTask task) {
        this.task = task;
        knownCityIds = AppSettings.getInstance(task.activity.getApplicationContext()).getSelectedCities();
    }

    @Override
    public void handleStatus(int requestType, int eventType, Object[] extraData) {
        if (UiEngine.getInstance().getGjHelper().isFeatureEnabled("SCCP")) {
            switch (eventType) {
            case StatusCallback.STATUS_RESULT:
                // extraData is declared as Object[], so this check passes only when the runtime
                // array is an EnhancedDataCityInformation array.
                if (extraData instanceof EnhancedDataCityInformation[]) {
                    task.cities = (EnhancedDataCityInformation[]) extraData;
                    // Both flags are reset before the scan; for example statuses {2, 1} with the
                    // second id selected set both flags.
                    task.hasChange = false;
                    task.hasNew = false;
                    for (int i = 0; i < task.cities.length; i++) {
                        Logger.debug(this, "cityInfos " + task.cities[i].getCityID()
                                + " getUpdateState ::"
                                + (int) task.cities[i].getStatus());
                        if (task.cities[i].getStatus() == 2) {
                            if (Utilities.isProfileSet(task.activity) 
                                    && Utilities.isPremiumEnabled(task.activity)) {
                                task.cities[i].setSelection(true);
                            }
                            task.hasNew = true;
                        } else if (task.cities[i].getStatus() == 1 &&
                                knownCityIds.contains(task.cities[i].getCityID())) {
                            task.hasChange = true;
                        }
                    }
                } else {
                    task.cities = null;
                }
                task.applySyncResult();
                break;
            case StatusCallback.STATUS_START:
            case StatusCallback.STATUS_COMPLETE:
                break;
            case StatusCallback.STATUS_CANCELLED:
            case StatusCallback.STATUS_ERROR:
            case StatusCallback.STATUS_TIMEOUT:
                task.setStatus(5);
                break;
            }
        }
    }
}
