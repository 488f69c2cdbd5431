/*
 * When run, logs the current city download status and acts only if it is 1: it tells the
 * dispatcher's download status listener, when one is set, that downloading paused, changes the
 * status to 2 and has the dispatcher reprocess requests by status. Any other status is only
 * logged.
 */
package sdk;

class PausePreloadAction extends ValueHolder {

    final EnhancedDataManagerImpl dispatcher;

    PausePreloadAction(EnhancedDataManagerImpl dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.logVerbose("Dispatcher: pause preload download: city download status = "
                + dispatcher.getCityDownloadStatus());

        if (dispatcher.getCityDownloadStatus() == 1) {
            if (dispatcher.downloadStatusListener != null) {
                dispatcher.logVerbose("Dispatcher: pause preload download: notify client listener preload is paused");
                dispatcher.downloadStatusListener.onPauseDownloading();
            }

            dispatcher.setCityDownloadStatus(2);
            dispatcher.processRequestsByStatus();
        } else {
            dispatcher.logInfo("Dispatcher: pause preload download, not in progress state");
        }
    }
}
