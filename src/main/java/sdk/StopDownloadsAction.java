/*
 * When run, logs the current city download status, sets the dispatcher's allowed download type to
 * 2, reprocesses requests by status and resumes the request queue.
 */
package sdk;

class StopDownloadsAction extends ValueHolder {

    final EnhancedDataManagerImpl dispatcher;

    StopDownloadsAction(EnhancedDataManagerImpl dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.logVerbose("Dispatcher: stop processing all download requests EXCEPT ondemand mjo/sar: city download status = "
                + dispatcher.getCityDownloadStatus());
        dispatcher.allowedDownloadType = 2; // postpone processing of preload requests
        dispatcher.processRequestsByStatus();
        dispatcher.requestQueue.resumeDownload();
    }

}
