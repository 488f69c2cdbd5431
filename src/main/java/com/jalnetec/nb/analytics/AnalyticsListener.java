package com.jalnetec.nb.analytics;

import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;

/**
 * Listener interface for the Analytics Asynchronous API.  The indicated Listener is called
 * to provide a notification that the Analytics Information request is complete.
 * 
 */
public interface AnalyticsListener extends NBHandlerListener {

	/**
	 * This method is called to indicate that the Analytics Information request has been complete.
	 * 
	 * @param analyticsInfo the result of the request.
	 * @param handler the handler that is used for this request.
	 */	
	public void onAnalyticsInformation(AnalyticsInformation analyticsInfo, NBHandler handler);

}
