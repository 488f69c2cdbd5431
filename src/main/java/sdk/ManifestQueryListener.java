/*
 * Reacts to the manifest query's lifecycle on behalf of the data manager. Start, progress and
 * completion are only logged. Cancellation, error and timeout forward to the download status
 * listener when one is set and drop the manager's sync manager. Error and timeout then call
 * selectCities again with the same selected cities to retry.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;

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
        dm.logVerbose("manifest query cancelled");
        if (dm.downloadStatusListener != null)
            dm.downloadStatusListener.onRequestCancelled(handler);
        // Cleared so that the next download start creates a fresh sync manager instead of reusing
        // this one.
        dm.syncManager = null;
    }

    @Override
    public void onRequestComplete(NBHandler handler)
    {
        dm.logVerbose("manifest query complete");
    }

    @Override
    public void onRequestError(NBException error, NBHandler handler)
    {
        dm.logError((new StringBuilder("manifest query error: ")).append(error).toString());
        if (dm.downloadStatusListener != null)
            dm.downloadStatusListener.onRequestError(error, handler);
        dm.syncManager = null;
        
        // retry
        dm.logInfo("manifest query error -- retrying selectCities()...");
        // Runs city selection again with the current cities; if that attempt fails too, this
        // handler runs again and repeats the retry.
        dm.selectCities(dm.selectedCities);
    }

    @Override
    public void onRequestProgress(int progress, NBHandler handler)
    {
        dm.logVerbose((new StringBuilder("manifest query in progress ")).append(progress).toString());
    }

    @Override
    public void onRequestStart(NBHandler handler)
    {
        dm.logVerbose("manifest query started");
    }

    @Override
    public void onRequestTimedOut(NBHandler handler)
    {
        dm.logError("manifest query timeout");
        if (dm.downloadStatusListener != null)
            dm.downloadStatusListener.onRequestTimedOut(handler);
        dm.syncManager = null;
        
        // retry
        dm.logInfo("manifest query timed out -- retrying selectCities()...");
        dm.selectCities(dm.selectedCities);
    }

}
