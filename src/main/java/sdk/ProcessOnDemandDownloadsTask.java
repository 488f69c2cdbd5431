/*
 * Continues from metadata whenever the manifest is ready, with no status check. It then sets the
 * allowed download type to 1, processes requests by status and resumes the queue.
 */
package sdk;

class ProcessOnDemandDownloadsTask extends ValueHolder
{
    final EnhancedDataManagerImpl dm;
    
    ProcessOnDemandDownloadsTask(EnhancedDataManagerImpl dm)
    {
        this.dm = dm;
    }
    
    @Override
    public void execute()
    {
        dm.logVerbose("Dispatcher: process on demand download requests only: city download status = " + dm.getCityDownloadStatus());
        if (dm.isManifestReady())
            dm.downloadNextFromMetadata();
        dm.allowedDownloadType = 1;
        dm.processRequestsByStatus();
        dm.requestQueue.resumeDownload();
    }

}
