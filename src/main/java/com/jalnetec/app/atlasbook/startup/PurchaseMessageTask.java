/*
 * Startup task that requests purchase-message data and resumes once a reply arrives. onStart calls
 * fetchTimestamp, which resets the session count to zero and dispatches request 70012 with a
 * ListFeatureStatusListener. onPurchaseChecked then resumes the task.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class PurchaseMessageTask extends AtlasTaskBase {
	NBException error;
	private boolean purchaseChecked = false;

	PurchaseMessageTask(TaskHost host) {
		super(new AlwaysTrueConditionC(), host);
	}

	/**
	 * The flag is set only while the session is waiting, but the task resumes either way; nothing
	 * in this class clears the flag again.
	 */
	final void onPurchaseChecked(Object[] results) {
        if(AtlasSessionState.isWaiting()) {
			purchaseChecked = true;
        }

		getContext().startTask(this);
	}

	@Override
	public void onStart() {
       fetchTimestamp(); 
	}


	@Override
	public void onComplete() {

	}


	@Override
	public void onError() {
		UiEngine.getInstance().dispatch(70006, null,new NoOpFeatureStatusListener(this));
	}

    public void fetchTimestamp()
    {
        AtlasSessionState.setCount(0);
        Logger.debug(this, " getPurchaseMessageTimestamp: " + AtlasSessionState.getCount());
        UiEngine.getInstance().dispatch(70012, new Object[]{null,  Boolean.valueOf(true)},new ListFeatureStatusListener(this));
    }
	/**
	 * @return the error
	 */
	public NBException getError() {
		return error;
	}

	public boolean isPurchaseChecked() {
		return purchaseChecked;
	}
}
