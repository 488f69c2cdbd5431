package sdk;

import com.jalnetec.ab.sync.SyncHandler;
import com.jalnetec.ab.sync.SyncListener;
import com.jalnetec.ab.sync.SyncParameters;

/**
 * Allows only one sync request at a time. The inProgress flag gates starting a request and
 * delivering its results.
 */
public class SyncRequestHandler extends SyncHandler {
	private SyncPlacesRequest request;
	private boolean inProgress = false;

	private SyncListener listener;

	public SyncRequestHandler(SyncListener listener) {
		this.listener = listener;
	}

	public void reset() {
		this.request = null;
		this.listener = null;
		inProgress = false;
	}

	void deliverResults(SyncInformationImpl results[]) {
		// Results that arrive after a cancel are dropped without notifying the listener.
		if (inProgress) {
			// drop the request and notify the listener
			request = null;
			listener.onSync(results, this);

			listener.onRequestComplete(this);
		}
		inProgress = false;
	}

	void clearInProgress() {
		inProgress = false;
	}

	@Override
	public void cancelRequest() {
		// try to cancel request
		if (inProgress && request != null) {
			// The inProgress flag is cleared even when no request exists to cancel.
			request.start();
		}
		// clear in progress flag
		inProgress = false;
	}

	@Override
	public boolean isRequestInProgress() {
		return inProgress;
	}

	@Override
	public void startRequest(SyncParameters params)
			throws IllegalStateException {
		if (inProgress)
			throw new IllegalStateException("Another request is in progress");
		if (params == null || params.getSyncData() == null
				|| params.getSyncData().length == 0)
			throw new IllegalArgumentException("Invalid input parameter");

		request = new SyncPlacesRequest(params.getSyncData(), listener, this);

		// inform listener, build query and send request
		listener.onRequestStart(this);
		request.reset();
		// The flag is set only after reset() returns. If reset() throws, the handler stays idle.
		inProgress = true;
	}
}
