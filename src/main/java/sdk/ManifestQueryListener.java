package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;

/**
 * Handles manifest query events. Error and timeout retry selectCities with the same selection.
 */
class ManifestQueryListener implements NBHandlerListener
{
    final EnhancedDataManagerImpl           dm;
    
    ManifestQueryListener(EnhancedDataManagerImpl dm)
    {
        this.dm = dm;
    }
    
    @Override
    public void onRequestCancelled(NBHandler handler)
    {
        EnhancedDataManagerImpl.log(dm, "manifest query cancelled");
        if (dm.downloadStatusListener != null)
            dm.downloadStatusListener.onRequestCancelled(handler);
        // Clearing the manager lets the next start create a new one.
        dm.syncManager = null;
    }

    @Override
    public void onRequestComplete(NBHandler handler)
    {
        // Completion is only logged here. The manifest-received state is not set in this listener.
        EnhancedDataManagerImpl.log(dm, "manifest query complete");
    }

    @Override
    public void onRequestError(NBException error, NBHandler handler)
    {
        EnhancedDataManagerImpl.logError(dm, (new StringBuilder("manifest query error: ")).append(error).toString());
        if (dm.downloadStatusListener != null)
            dm.downloadStatusListener.onRequestError(error, handler);
        dm.syncManager = null;
        
        // retry
        EnhancedDataManagerImpl.logRetry(dm, "manifest query error -- retrying selectCities()...");
        // Retries right away with no limit and no delay, so a persistent failure keeps
        // re-querying.
        dm.selectCities(dm.selectedCities);
    }

    @Override
    public void onRequestProgress(int progress, NBHandler handler)
    {
        EnhancedDataManagerImpl.log(dm, (new StringBuilder("manifest query in progress ")).append(progress).toString());
    }

    @Override
    public void onRequestStart(NBHandler handler)
    {
        EnhancedDataManagerImpl.log(dm, "manifest query started");
    }

    @Override
    public void onRequestTimedOut(NBHandler handler)
    {
        EnhancedDataManagerImpl.logError(dm, "manifest query timeout");
        if (dm.downloadStatusListener != null)
            dm.downloadStatusListener.onRequestTimedOut(handler);
        dm.syncManager = null;
        
        // retry
        EnhancedDataManagerImpl.logRetry(dm, "manifest query timed out -- retrying selectCities()...");
        dm.selectCities(dm.selectedCities);
    }

}
