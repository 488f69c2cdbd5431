/*
 * Maps status callbacks for a city-information request onto three UI actions on
 * BundlePriceListActivity: hide the waiting dialog, show it, or hand the result over. Each action
 * is posted with runOnUiThread, so the callback may arrive on any thread.
 */
package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.log.Logger;

class CityInfoStatusListener implements StatusCallback {
    final BundlePriceListActivity activity;

    CityInfoStatusListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleStatus(int requestCode, int status, Object[] result) {
        switch (status) {
            // Statuses 0, 3 and 5 all end the wait without a result, so they share the dismiss
            // path.
            case 0:
            case 3:
            case 5:
                Logger.info(this, "prepareToStart: CityInformation has not been got.");
                activity.runOnUiThread(new DialogDismissTask(this));
                break;
            case 4:
                Logger.info(this, "prepareToStart: Try to get CityInformation");
                activity.runOnUiThread(new DialogShowTask(this));
                break;
            // Only status 6 passes the result array on. Any status not listed is ignored.
            case 6:
                Logger.info(this,
                         "prepareToStart: CityInformation has been got. Started CitiesActivity");
                activity.runOnUiThread(new ResultDeliveryTask(this, result));
                break;
            default:
                break;
        }
    }
}
