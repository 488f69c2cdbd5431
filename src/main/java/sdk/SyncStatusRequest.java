/*
 * Runs one sync status request at a time for a SyncListener. startRequest validates the sync
 * names, notifies onRequestStart and creates a PlacesSyncStatusRequest. notifyStatus then delivers
 * the status update and completion only while a request is marked in progress, and every path
 * through it leaves the flag cleared.
 */
package sdk;

import com.jalnetec.ab.sync.SyncListener;
import com.jalnetec.ab.sync.SyncStatusHandler;
import com.jalnetec.ab.sync.SyncStatusInformation;
import com.jalnetec.ab.sync.SyncStatusParameters;

public class SyncStatusRequest extends SyncStatusHandler {

	private PlacesSyncStatusRequest syncRequest;

	private boolean requestInProgress = false;

	private SyncListener listener;

	public SyncStatusRequest(SyncListener listener) {
		this.listener = listener;
	}

	public void reset() {
		syncRequest = null;
		// Clearing the flag along with the listener means a notifyStatus arriving right after
		// reset skips the listener calls instead of reaching a null listener.
		listener = null;
		requestInProgress = false;
	}

	void notifyStatus(SyncStatusInformation upInfo[]) {
		if (requestInProgress) {
			syncRequest = null;
			listener.onStatusUpdate(upInfo, this);
			listener.onRequestComplete(this);
		}
		requestInProgress = false;
	}

	void markIdle() {
		requestInProgress = false;
	}

	@Override
	public void cancelRequest() {
		if (requestInProgress && syncRequest != null
				&& syncRequest.start()) {
			requestInProgress = false;
		}
	}

	@Override
	public boolean isRequestInProgress() {
		return requestInProgress;
	}

	@Override
	public void startRequest(SyncStatusParameters param)
			throws IllegalStateException {
		if (requestInProgress) {
			throw new IllegalStateException("Another request is in progress");
		}
		// A null parameter, a null name array or an empty array is rejected before any state
		// changes.
		if (param == null || param.getSyncNames() == null
				|| (param.getSyncNames().length == 0)) {
			throw new IllegalArgumentException("Invalid input parameter");
		}
		syncRequest = new PlacesSyncStatusRequest(param.getSyncNames(),
				listener, this);
		// onRequestStart fires before reset() sends it, and the in-progress flag is set only after reset()
		// returns.
		listener.onRequestStart(this);
		syncRequest.reset();
		requestInProgress = true;
	}
}
