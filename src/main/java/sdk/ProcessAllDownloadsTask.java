/*
 * Processes all pending download requests. Once the manifest is ready, it continues downloading
 * from metadata unless the city download status is 2. It then sets the allowed download type to 0,
 * processes requests by status and resumes the queue.
 */
package sdk;

class ProcessAllDownloadsTask extends ValueHolder
{
    final EnhancedDataManagerImpl           dm;
    
    ProcessAllDownloadsTask(EnhancedDataManagerImpl dm)
    {
        this.dm = dm;
    }
    
    @Override
    public void execute()
    {
        if (dm.isManifestReady())
        {
            if (dm.getCityDownloadStatus() != 2)
            {
                dm.logVerbose("Dispatcher: process all download requests: city download status = " + dm.getCityDownloadStatus());
                dm.downloadNextFromMetadata();
            }
            else
                dm.logVerbose("Dispatcher: city preload remain paused");
        }
        dm.allowedDownloadType = 0;
        dm.processRequestsByStatus();
        dm.requestQueue.resumeDownload();
    }

}
