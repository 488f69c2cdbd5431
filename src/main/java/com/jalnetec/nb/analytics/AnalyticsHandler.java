package com.jalnetec.nb.analytics;

import com.jalnetec.nb.NBHandler;

/**
 * Handler that sends analytics events to the server.
 * <p> Use 
 * {@link StatisticsHandler#getAnalyticsHandler(AnalyticsListener, com.jalnetec.nb.NBContext)
 * StatisticsHandler.getAnalyticsHandler} to create one.
 */
public interface AnalyticsHandler extends NBHandler {

	/**
	 * Sends the events held by <code>params</code>; the reply comes to the listener's
	 * <code>onAnalyticsInformation</code>.
	 * 
	 * @param params the events to send
	 */
	public void startRequest(AnalyticsParameters params);
}
