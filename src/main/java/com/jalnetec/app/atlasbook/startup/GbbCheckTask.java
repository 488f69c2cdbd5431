/*
 * A startup task that acts on the outcome of a PurchaseMessageTask. On start it posts that task's
 * error if there is one. If the purchase was checked, it clears the home setting and opens the
 * bundle list; otherwise it hands itself back to the host. Errors with status 0 are handled on the
 * main thread, and on completion the task continues only while AtlasSessionState is active and is
 * removed otherwise.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;

class GbbCheckTask extends BaseNetworkTask {
	/**
	 * This is the status code onError reacts to; as a compile-time constant it can serve as a case
	 * label.
	 */
	private final int resultCode = 0;
    private PurchaseMessageTask listener;
    Activity activity;
    /**
     * Bound to the activity's main looper, so ProcessErrorRunnable runs on the UI thread.
     */
    private Handler handler;
    
    GbbCheckTask(TaskHost context, PurchaseMessageTask listener) {
        super(new ConstantTrueCondition(), context);
        this.listener = listener;
        this.activity = context.getActivity();
        this.handler = new Handler(activity.getMainLooper());
    }

    private void openBundleList() {
		Intent i = new Intent(activity, BundleListActivity.class);
		i.putExtra("filter_featureId", (String)null);
		activity.startActivity(i);
	}
    
    @Override
    public void onStart() {
        if (isConditionMet()) {
            DebugLog.debug("startup", "GBBCheckTask is executed " + listener.getError());
            if (listener.getError() != null) {
            	postError(activity, listener.getError());
            } else if (listener.isPurchaseChecked()) {
            	// Home is set to empty before the bundle list opens, and this branch does not hand
            	// the task back to the host.
            	AppSettings.getInstance(UiEngine.getInstance().getContext()).setHome("");
                openBundleList();
            } else {
            	getContext().startTask(this);
            }
        } else {
        	DebugLog.debug("startup", "GBBCheckTask is ignored");
            getContext().startTask(this);
        }
    }
    

    @Override
    public void onError(int statusCode, NBException error) {
        switch (statusCode) {
            case resultCode:
                handler.post(new ProcessErrorRunnable(this));
                break;
        }
    }

    @Override
    public void onComplete() {
    	if (AtlasSessionState.isActive()) {
    		DebugLog.debug("startup", "GBBCheckTask is complete");
            getContext().startTask(this);
    	} else {
            getContext().removeTask(this);
    	}
    }

}
