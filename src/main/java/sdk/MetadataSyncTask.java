/*
 * Starts a metadata sync unless one is already running. It creates the sync manager if needed and
 * pauses the download queue first; MetadataQueryListener resumes the queue when the sync ends.
 */
package sdk;

class MetadataSyncTask extends ValueHolder
{
    final EnhancedDataManagerImpl           dm;
    
    MetadataSyncTask(EnhancedDataManagerImpl dm)
    {
        this.dm = dm;
    }
    
    @Override
    public void execute()
    {
        if (dm.syncManager == null || !dm.syncManager.isMetadataSyncing())
        {
            if (dm.syncManager == null)
                dm.createSyncManager();
            dm.requestQueue.pauseDownload();
            dm.logVerbose("start metadata sync ...");
            dm.syncManager.startMetadataSync();
        } else
        {
            dm.logError("data sync already in progress, let it complete");
        }
    }

}
