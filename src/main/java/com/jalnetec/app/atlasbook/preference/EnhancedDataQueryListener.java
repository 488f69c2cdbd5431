/*
 * Turns status callbacks from an enhanced-data query into UI work on the city list activity. A
 * result posts UpdateCityListTask with the result info, a timeout posts RemoveDialogDelayedTask,
 * and a cancel posts SendCityInfoTask. An error posts RemoveDialogTask and, when info carries one,
 * reports the error. Start and complete are only logged.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class EnhancedDataQueryListener implements StatusCallback {
    final CityListActivity activity;
    
    EnhancedDataQueryListener(CityListActivity activity) {
        this.activity = activity;
    }
    
    public void handleStatus(int cmdRef, int status, Object[] info) {
        switch(status) {
        case StatusCallback.STATUS_START:
            Logger.info(this, "startEnhancedDataQuery start");
            break;
        case StatusCallback.STATUS_RESULT:
            Logger.info(this, "startEnhancedDataQuery result got");
            Runnable task = new UpdateCityListTask(this, info);
            // Posted through runOnUiThread so that view changes run on the UI thread, whichever
            // thread delivers the status.
            activity.runOnUiThread(task);
            break;
            
        case StatusCallback.STATUS_COMPLETE:
            Logger.info(this, "startEnhancedDataQuery completed");
            break;
        case StatusCallback.STATUS_TIMEOUT:
            Logger.info(this, "startEnhancedDataQuery time out");
            // Reuses the task variable declared in the result case, which works because the switch
            // body is a single scope.
            task = new RemoveDialogDelayedTask(this);
            activity.runOnUiThread(task);
            break;
        case StatusCallback.STATUS_CANCELLED: {
            Logger.info(this, "startEnhancedDataQuery canceled");
            task = new SendCityInfoTask(this);
            activity.runOnUiThread(task);
            break;
        }
        case StatusCallback.STATUS_ERROR:
            Logger.info(this, "startEnhancedDataQuery error");
            activity.runOnUiThread(new RemoveDialogTask(this));
            // The error is reported only if info holds a non-null first element, which must be an
            // NBException or the cast throws. The report runs on the calling thread, not through
            // runOnUiThread.
            if(info != null && info.length > 0 && info[0] != null) {
                Utilities.reportError((Context) activity, (NBException)info[0]);
            }
            break;
            
        default:
            Logger.error(this, "Not handled status " + status);
        }        
    }
    
    
}
