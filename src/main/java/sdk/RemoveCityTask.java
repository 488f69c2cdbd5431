/*
 * A queued task that withdraws one city from the owning manager. It excludes the city id in the
 * progress tracker, logs it, tells the download tracker that the city changed, and cancels the
 * matching queued requests.
 */
package sdk;

import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

class RemoveCityTask extends ValueHolder {
    final EnhancedDataManagerImpl owner;
    final EnhancedDataCityInformation city;

    RemoveCityTask(EnhancedDataManagerImpl manager, EnhancedDataCityInformation information) {
        super();
        owner = manager;
        city = information;
    }

    @Override
    public void doWork() {
        owner.progressTracker.setExcludedKeys(new String[] { city.getCityID() });
        owner.progressTracker.removeExcluded(new String[] { city.getCityID() });
        String s = city.getCityID();
        owner.logVerbose((new StringBuilder()).append("Prepare to remove: ").append(s).toString());
        owner.downloadTracker.onCitiesUpdated(new EnhancedDataCityInformation[] { city });
        // Requests are cancelled under two identifiers built from the city id with no dataitem id,
        // one of type TYPE_NONE (0) and one of type TYPE_DATASET_ONLY (3).
        owner.requestQueue.cancelRequests(new DataItemIdentifier[] { DataItemIdentifier.create((byte) 0, s) });
        owner.requestQueue.cancelRequests(new DataItemIdentifier[] { DataItemIdentifier.create((byte) 3, s) });
    }
}
