/*
 * Starts sync status requests for the placeinbox collection and cancels status or sync requests
 * that are still running. Each requestSyncStatus call creates a new SyncMessageWorker bound to
 * this controller and the caller's callback.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.sync.SyncHandler;
import com.jalnetec.ab.sync.SyncStatusHandler;
import com.jalnetec.ab.sync.SyncStatusParameters;
import com.jalnetec.app.util.log.Logger;

public class SyncStatusController {
	UiEngine app;
	private SyncStatusHandler statusHandler;

	int requestCount = 0;
	boolean syncInProgress = false;
	SyncHandler syncHandler;

	public SyncStatusController(UiEngine app) {
		this.app = app;
	}

	/**
	 * The stored status handler is replaced on every call, so cancelRequests can reach only the
	 * most recent status request.
	 */
	public void requestSyncStatus(int requestCode, Object[] args, StatusCallback callback) {
		SyncMessageWorker worker = new SyncMessageWorker(this, requestCode, callback);
		statusHandler = SyncStatusHandler.getHandler(worker, app.getNbContext());
		SyncStatusParameters statusParameters = new SyncStatusParameters(
				new String[] {"placeinbox"});
		statusHandler.startRequest(statusParameters);
	}

	/**
	 * args and callback are not used. Each handler is cancelled only if it reports a request in
	 * progress.
	 */
	public void cancelRequests(int requestCode, Object[] args, StatusCallback callback) {
		if (statusHandler != null && statusHandler.isRequestInProgress()) {
			Logger.info(this, "cancel Request status");
			statusHandler.cancelRequest();
		}
		if (syncHandler != null && syncHandler.isRequestInProgress()) {
			Logger.info(this, "cancel Request sync");
			syncHandler.cancelRequest();
		}
	}
}
