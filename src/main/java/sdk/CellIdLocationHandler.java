package sdk;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.location.network.NetworkLocationHandler;
import com.jalnetec.nb.location.network.NetworkLocationListener;
import com.jalnetec.nb.location.network.NetworkLocationParameters;

/**
 * Runs at most one cell id location request at a time. The request runs in NetworkLocationHandler2
 * and reports to the listener given at construction.
 */
public class CellIdLocationHandler extends NetworkLocationHandler {

	private boolean requesting;
	private NetworkLocationHandler2 request;
	private NetworkLocationListener listener;

	/**
	 * Construct a CellIdLocationHandler.
	 * 
	 * @param regisListener
	 */
	public CellIdLocationHandler(NetworkLocationListener regisListener) {
		this.listener = regisListener;
	}

	/**
	 * Clears the state without cancelling. The running request calls this with its handler
	 * reference when it ends.
	 */
	void reset() {
		requesting = false;
		request = null;
	}

	/**
	 * Stops the running Cell Id request, if any.
	 */
	@Override
	public void cancelRequest() {
		// The flag is checked first because request is null whenever no request is running.
		if (requesting) {
			requesting = false;
			request.start();
			request = null;
		}
	}

	/**
	 * This is to check if this handler is doing Cell Id request.
	 * 
	 * @return True if the handler is doing a Cell Id request, otherwise false.
	 */
	@Override
	public boolean isRequestInProgress() {
		return requesting;
	}

	/**
	 * Starts a location request using cell id as location source.
	 * 
	 * @param parameters
	 *            Location specific parameters.
	 * @throws IllegalStateException
	 *             if a request is already in progress.
	 */
	@Override
	public void startRequest(NetworkLocationParameters parameters)
			throws IllegalStateException {
		if (requesting) {
			throw new IllegalStateException("Another request in progress");
		} else {
			request = new NetworkLocationHandler2(parameters, listener, this);

			if (BuildConfig.QA_LOGGING) {
				NBQALogger.logCellIDRequest(parameters);
			}
			// The flag is set before start, so a callback from start that calls reset is not
			// undone afterwards.
			requesting = true;

			// Start handling location request.
			request.reset();
		}
	}
}
