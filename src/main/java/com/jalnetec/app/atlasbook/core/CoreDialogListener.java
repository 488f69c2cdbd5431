/*
 * Dialog callback whose cancel action dispatches command 8045 with a new SearchStateRequest, then
 * calls cancelRequest on the handler's owner; dismiss and show do nothing.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.request.SearchStateRequest;
import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class CoreDialogListener implements DialogCallback {
	final SearchStatusHandler engine;

	CoreDialogListener(SearchStatusHandler handler) {
		super();
		this.engine = handler;
	}

	@Override
	public void onCancel() {
		// The dispatch is issued before the owner's request is cancelled.
		UiEngine.getInstance().dispatch(8045, new Object[]{new SearchStateRequest()}, new NoOpResultListener(this));
		this.engine.owner.cancelRequest();
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onShow() {
	}
}
