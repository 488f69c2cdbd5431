/*
 * Counterpart of PausePreloadAction: acts only when the city download status is 2, telling the
 * listener, if set, that downloading resumed, setting status 1 and reprocessing requests by
 * status, then applying selected cities with null, downloading the next item from metadata and
 * resuming the request queue. Other statuses are only logged.
 */
package sdk;

class ResumePreloadAction extends ValueHolder {

    final EnhancedDataManagerImpl dispatcher;

    ResumePreloadAction(EnhancedDataManagerImpl dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.logVerbose("Dispatcher: resume preload download: city download status = "
                + dispatcher.getCityDownloadStatus());

        if (dispatcher.getCityDownloadStatus() == 2) {
            if (dispatcher.downloadStatusListener != null) {
                dispatcher.logVerbose("Dispatcher: resume preload download: notify client listener preload is resumed");
                dispatcher.downloadStatusListener.onResumeDownloading();
            }
            dispatcher.setCityDownloadStatus(1);
            dispatcher.processRequestsByStatus();
            dispatcher.applySelectedCities(null);
            dispatcher.downloadNextFromMetadata();
            dispatcher.requestQueue.resumeDownload();
        } else {
            dispatcher.logInfo("Dispatcher: resume preload download, not in paused state");
        }
    }
}
