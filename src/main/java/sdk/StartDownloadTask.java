package sdk;

/**
 * Begins a download by applying the selected cities, updating the tracker and starting the
 * manifest query.
 */
class StartDownloadTask extends ValueHolder
{
    final EnhancedDataManagerImpl           dm;
    
    StartDownloadTask(EnhancedDataManagerImpl dm)
    {
        this.dm = dm;
    }
    
    @Override
    public void execute()
    {
        // The flag is cleared before the query, so any earlier manifest is not treated as current.
        dm.manifestReceived = false;
        dm.applySelectedCities(dm.selectedCities);
        dm.downloadTracker.onLocationUpdate(dm.currentLocation);
        dm.downloadTracker.onCitiesLoaded(dm.selectedCities);
        if (dm.syncManager == null)
            dm.createSyncManager();
        if (dm.downloadStatusListener != null)
            dm.downloadStatusListener.onRequestStart(null);
        // This runs last, so the listener's start notice comes before any manifest callback.
        dm.syncManager.startManifestSync();
    }
}
