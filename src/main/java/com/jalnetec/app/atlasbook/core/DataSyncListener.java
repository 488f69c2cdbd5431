/*
 * Relays enhanced-data sync events from the NB request layer to the owning EnhancedDataController
 * as numeric dispatch codes. Each callback logs itself, then calls owner.dispatchCallbacks with a
 * fixed code; progress events are only logged. Error and timeout events also ask the owner to
 * schedule another download, so a failed sync leads to a new scheduling call.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.contentmgr.EnhancedDataSyncListener;
import com.jalnetec.app.util.DebugLog;

class DataSyncListener implements EnhancedDataSyncListener
{
    final EnhancedDataController owner;
    
    DataSyncListener(EnhancedDataController owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onMetaDataChanged(EnhancedDataCityInformation[] downloadInfos)
    {
        DebugLog.Logger.error("DataSyncListener", "onMetaDataChanged");
        // The received city information array becomes the dispatch payload unchanged.
        owner.dispatchCallbacks(6, downloadInfos);
    }
    
    @Override
    public void onRequestCancelled(NBHandler data)
    {
        DebugLog.Logger.error("DataSyncListener", "onRequestCancelled ");
        owner.dispatchCallbacks(0, null);
    }
    
    @Override
    public void onRequestComplete(NBHandler data)
    {
        DebugLog.Logger.error("DataSyncListener", "onRequestComplete");
        owner.dispatchCallbacks(1, null);
    }
    
    @Override
    public void onRequestError(NBException exception, NBHandler data)
    {
        DebugLog.Logger.error("DataSyncListener", (new StringBuilder())
                .append("onRequestError error code=").append(exception.getErrorCode()).toString());
        // The exception is wrapped in a one-element array, so receivers of code 3 find it as the
        // first payload entry.
        owner.dispatchCallbacks(3, new Object[] {
                exception
        });
        owner.scheduleDownload(2, exception.getErrorCode(), false);
    }
    
    @Override
    public void onRequestProgress(int percentage, NBHandler data)
    {
        DebugLog.Logger.error("DataSyncListener", (new StringBuilder())
                .append("onRequestProgress ").append(percentage).toString());
    }
    
    @Override
    public void onRequestStart(NBHandler data)
    {
        DebugLog.Logger.error("DataSyncListener", "onRequestStart ");
        owner.dispatchCallbacks(4, null);
    }
    
    @Override
    public void onRequestTimedOut(NBHandler data)
    {
        DebugLog.Logger.error("DataSyncListener", "onRequestTimeOut");
        owner.dispatchCallbacks(5, null);
        // A timeout carries no error code of its own, so the fixed value 20 takes the place of the
        // exception's code passed by onRequestError.
        owner.scheduleDownload(2, 20, false);
    }
}
