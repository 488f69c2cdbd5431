/*
 * Relays the metadata query's lifecycle to the data manager's sync listener and restores
 * downloading when the query ends. Each callback logs, then forwards to the sync listener if one
 * is set, and otherwise logs that it is missing. Cancellation, error and timeout also drop the
 * sync manager. Those three and completion all resume the request queue's downloads, which
 * MetadataSyncTask paused before starting the sync.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;

class MetadataQueryListener implements NBHandlerListener
{
    final EnhancedDataManagerImpl           dm;
    
    MetadataQueryListener(EnhancedDataManagerImpl dm)
    {
        this.dm = dm;
    }
    
    @Override
    public void onRequestCancelled(NBHandler handler)
    {
        dm.logVerbose("metadata query cancelled");
        if (dm.syncListener != null)
            dm.syncListener.onRequestCancelled(handler);
        else
            dm.logVerbose("onRequestCancelled: dataSyncListener null");
        // Dropping the manager lets MetadataSyncTask create a new one on its next run.
        dm.syncManager = null;
        dm.requestQueue.resumeDownload();
    }

    @Override
    public void onRequestComplete(NBHandler handler)
    {
        dm.logVerbose("metadata query complete");
        if (dm.syncListener != null)
            dm.syncListener.onRequestComplete(handler);
        else
            dm.logVerbose("onRequestComplete: dataSyncListener null"); 
        // Undoes the pause made by MetadataSyncTask; completion keeps the sync manager, so a later
        // sync reuses it.
        dm.requestQueue.resumeDownload();
    }

    @Override
    public void onRequestError(NBException error, NBHandler handler)
    {
        dm.logError("metadata query error:" + error);
        if (dm.syncListener != null)
            dm.syncListener.onRequestError(error, handler);
        else
            dm.logVerbose("onRequestError: dataSyncListener null");
        dm.syncManager = null;
        // Downloads resume even on error, so a failed sync does not leave the queue paused.
        dm.requestQueue.resumeDownload();
    }

    @Override
    public void onRequestProgress(int progress, NBHandler handler)
    {
        dm.logVerbose((new StringBuilder("metadata query in progress ")).append(progress).toString());
        if (dm.syncListener != null)
            dm.syncListener.onRequestProgress(progress, handler);
        else
            dm.logVerbose("onRequestProgress: dataSyncListener null");
    }

    @Override
    public void onRequestStart(NBHandler handler)
    {
        dm.logVerbose("metadata query started");
        if (dm.syncListener != null)
            dm.syncListener.onRequestStart(handler);
        else
            dm.logVerbose("onRequestStart: dataSyncListener null");
    }

    @Override
    public void onRequestTimedOut(NBHandler handler)
    {
        dm.logError("metadata query timedout");
        if (dm.syncListener != null)
            dm.syncListener.onRequestCancelled(handler);
        else
            dm.logVerbose("onRequestTimedOut: dataSyncListener null");
        dm.syncManager = null;
        dm.requestQueue.resumeDownload();
    }

}
