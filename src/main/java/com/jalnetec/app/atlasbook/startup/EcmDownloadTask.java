/*
 * Startup task that, when its SccpEnabledCondition holds, dispatches UI engine request 90001 with
 * a CityInfoStatusListener to request an ECM download, and otherwise passes itself straight to the
 * host. Error codes given to onError are turned into dialogs posted on the main thread.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.preference.CityInfoManager;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class EcmDownloadTask extends BaseNetworkTask {
    
    private static final int CODE_NOT_ENOUGH_SPACE = 100;
    
    private static final int CODE_NO_MEMORY_CARD = 101;
    
    private static final int CODE_DATA_DOWNLOAD = 102;
    
    CityInfoManager cityManager;
    
    Activity activity;
    
    ProgressDialog3 downloadDialog;
    
    long missingSpace = -1;
    
    Handler handler;

    EcmDownloadTask(TaskHost taskHost) {
        super(new SccpEnabledCondition(taskHost), taskHost);
        activity = taskHost.getActivity();
        // Bound to the activity's main looper so the dialog runnables run on the UI thread even
        // when onError is called from another thread.
        handler = new Handler(activity.getMainLooper());
    }

    private void requestEcmDownload() {
        CityInfoStatusListener listener = new CityInfoStatusListener(this);
        UiEngine.getInstance().dispatch(90001, null, listener);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onStart() {
        if (isConditionMet()) {
            Logger.verbose(this, "executeEvent  ECMDownloadTask");
            requestEcmDownload();
        } else {
            getContext().startTask(this);
        }
    }
    
    private void postDismiss() {
        handler.post(new DismissDownloadDialog(this));
    }
    
    @Override
    public void onError(int code, NBException exception) {
        // 100 shows the not-enough-space dialog, 101 the mount-memory-card dialog and 102 the
        // data-download dialog; any other code is ignored, and onError never passes the task on to
        // the host.
        switch (code) {
        case EcmDownloadTask.CODE_NOT_ENOUGH_SPACE:
            handler.post(new ShowNotEnoughSpaceDialog(this));
            break;
        case EcmDownloadTask.CODE_NO_MEMORY_CARD:
            handler.post(new ShowMountMemoryCardDialog(this));
            break;
        case EcmDownloadTask.CODE_DATA_DOWNLOAD:
            handler.post(new ShowDataDownloadDialog(this));
            break;    
        }
    }
}
