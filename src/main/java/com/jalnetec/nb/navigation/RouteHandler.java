package com.jalnetec.nb.navigation;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.IConfigData;

import sdk.RouteRequestHandler;

public abstract class RouteHandler implements NBHandler {
    /**
     * Returns an instance of RouteHandler.
     * 
     * @param listener
     *            the route handler listener
     * @param ctx
     *            a valid ctx
     * @param internalPreferences
     *            internal preferences to control navigation behavior
     * @return the handler instance
     */
    public static RouteHandler getHandler(RouteListener listener, NBContext ctx, Preferences internalPreferences) {
        // Each overload returns a new RouteRequestHandler; which constructor runs depends only on
        // which extra argument is given.
        return new RouteRequestHandler(listener, ctx, internalPreferences);
    }
    
    public static RouteHandler getHandler(RouteListener listener,
			NBContext ctx, Preferences internalPreferences,
            GuidanceInformation guidanceInfo) {
        // Adds guidance information to the handler.
        return new RouteRequestHandler(listener, ctx, internalPreferences, guidanceInfo);
    }
    
	/**
	 * Returns an instance of RouteHandler.
	 * 
	 * @param listener
	 *            the route handler listener
	 * @param ctx
	 *            a valid ctx
	 * @param internalPreferences
	 *            internal preferences to control navigation behavior
	 * @param configData
	 *            config data
	 * @return the handler instance
	 */
	public static RouteHandler getHandler(RouteListener listener, NBContext ctx, Preferences internalPreferences,
			IConfigData[] configData) {
		// Adds config data to the handler; unlike NavController, the filesets are not checked
		// here.
		return new RouteRequestHandler(listener, ctx, internalPreferences, configData);
	}

    
    /**
     * Protected, so instances are made through getHandler or by a subclass.
     */
    protected RouteHandler() {

    }

    /**
     * While this returns true a reply is still being handled.
     */
    public abstract boolean isReplyInProgress();

    public abstract void startRequest(RouteParameters params);

}
