/*
 * Stops all data downloading: cancels every queued request, resets the city download status to 0,
 * clears the manifest flag and tells any download status listener about the cancellation.
 */
package sdk;

class CancelDownloadTask extends ValueHolder
{
    final EnhancedDataManagerImpl               dm;
    
    CancelDownloadTask(EnhancedDataManagerImpl dm)
    {
        this.dm = dm;
    }
    
    @Override
    public void execute()
    {
        dm.logVerbose("Dispatcher: cancel all data download");
        dm.requestQueue.cancelAllRequests();
        dm.setCityDownloadStatus(0);
        dm.manifestReceived = false;
        if (dm.downloadStatusListener != null)
            dm.downloadStatusListener.onRequestCancelled(null);
    }
}
