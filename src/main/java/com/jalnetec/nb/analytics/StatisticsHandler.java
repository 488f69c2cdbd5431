package com.jalnetec.nb.analytics;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.AnalyticsRequest;

/**
 * This is the abstract statistics handler class.
 * <p> Use 
 * {@link #getAnalyticsHandler(AnalyticsListener, NBContext) 
 * StatisticsHandler.getAnalyticsHandler} to create an AnalyticsHandler
 * instance and to submit analytic requests
 */
public abstract class StatisticsHandler implements NBHandler {
	
	/**
	 * Default constructor
	 */
	protected StatisticsHandler() {
		super();
	}
	
	/**
	 * This is a factory method for creating an AnalyticsHandler class. 
	 * 
	 * @param listener The listener object to receive call backs.
	 * @param context The NBContext instance
	 * @return an instance of an AnalyticsHandler subclass.
	 */
	public static AnalyticsHandler getAnalyticsHandler(AnalyticsListener listener, NBContext context) {
		// Each call builds a new AnalyticsRequest with the given listener and context; handlers
		// are not shared between callers.
		return new AnalyticsRequest(listener, context);
	}


}
