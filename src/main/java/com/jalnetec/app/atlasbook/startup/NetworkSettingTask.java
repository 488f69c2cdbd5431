/*
 * Startup network check. onStart reports error type 0 only when its condition is met, the device
 * model is not sdk, and the device monitor reports no network. In every other case it asks the
 * task context to start this task. Error type 0 posts a ProductRestrictionRunnable to the
 * main-looper handler, and other error types do nothing.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class NetworkSettingTask extends BaseNetworkTask {
    private final int settingType = 0;
    Activity activity;
    private Handler handler;
    NetworkSettingTask(TaskHost owner) {
        super(new NeverPassCheck(), owner);
        activity = owner.getActivity();
        // Built on the activity's main looper, so the posted runnable runs on the UI thread even
        // when onError is called from another thread.
        handler = new Handler(activity.getMainLooper());
    }

    @Override
    public void onStart() {
        // the emulator ("sdk") skips the network check
        if (isConditionMet()
                && !Build.MODEL.equalsIgnoreCase("sdk")
                && !UiEngine.initialize(activity).getDeviceMonitorEngine()
                        .isNetworkAvailable()) {
            Logger.info(this, "executeEvent  NetworkSettingTask");
            this.onError(settingType, null);
        } else {
            getContext().startTask(this);
        }
    }

    @Override
    public void onComplete() {
    }
    
    @Override
    public void onError(int type, NBException e) {
        switch (type) {
        case 0:
            handler.post(new ProductRestrictionRunnable(this));
            break;
        }
    }

}
