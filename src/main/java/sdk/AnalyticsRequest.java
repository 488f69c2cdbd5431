/*
 * Runs one analytics request at a time, tracked by the inherited inProgress flag. startRequest
 * checks its input, builds an AnalyticsTask for the parameters and tells the listener the request
 * has started. When onReply arrives, the task's information goes to the AnalyticsListener,
 * followed by onRequestComplete. Any exception during that delivery is logged and reported through
 * onRequestError as an NBException with NE_INTERNAL_ERROR.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.analytics.AnalyticsHandler;
import com.jalnetec.nb.analytics.AnalyticsListener;
import com.jalnetec.nb.analytics.AnalyticsParameters;
import com.jalnetec.nb.internal.network.NetListener;

public class AnalyticsRequest extends BaseNetworkRequest implements
		AnalyticsHandler {

	private AnalyticsTask request;

	public AnalyticsRequest(AnalyticsListener listener, NBContext ctx) {
		super(listener, ctx);
	}

	public void onReply(NetListener nl, DataNode response) {
		try {
			// The flag is cleared before the listener callbacks run, so a callback that calls
			// startRequest again does not hit the IllegalStateException.
			inProgress = false;
			((AnalyticsListener) listener).onAnalyticsInformation(
					request.getInformation(), this);
			listener.onRequestComplete(this);
		} catch (Exception e) {

			Debug.log("Internal Exception on Auth Handling", Debug.DEBUG_SOURCE_ANALYTICS,
					Debug.DEBUG_LEVEL_SEVERE);
			Debug.log(e, Debug.DEBUG_SOURCE_ANALYTICS, Debug.DEBUG_LEVEL_SEVERE);

			// Errors thrown by either listener callback end up here, so a failing
			// onRequestComplete is also reported as a request error.
			listener.onRequestError(new NBException(NBException.NE_INTERNAL_ERROR,
					e), this);
		}
	}

	public void cancelRequest() {
		if (inProgress) {
			inProgress = false;
			request.start();
		}
	}

	public void startRequest(AnalyticsParameters params) {
		// The busy check comes before the null check, so a call made during a running request
		// throws IllegalStateException even when params is null.
		if (inProgress) {
			throw new IllegalStateException("Another request is in progress");
		}
		if (params == null) {
			throw new IllegalArgumentException("Invalid input parameter");
		}

		// A new task replaces the previous one on each start, and onReply reads its information
		// from this field.
		request = new AnalyticsTask(params, this);
		inProgress = true;
		listener.onRequestStart(this);

		request.reset();
	}

}
