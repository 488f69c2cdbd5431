package com.jalnetec.ab.servermessage;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.AnalyticsFacade;
import sdk.ServerMessageRequestHandler;

/**
 * Handler for requesting server status
 * 
 */
public abstract class ServerMessageStatusHandler implements NBHandler {

	/**
	 * Default constructor, only visible to sub-classes
	 */
	protected ServerMessageStatusHandler() {
	}
 
	/**
	 * checks all arguments are valid or not
	 */
	private static void checkArguments(ServerMessageListener listener, NBContext context) throws IllegalArgumentException {
		// The null test comes first so isValid is never reached for a null context.
		if (context == null || context.isValid() == false)
			throw new IllegalArgumentException("Context either null or invalid");

		if (listener == null){
			throw new IllegalArgumentException("listener cannot be null");
		}
	}

	/**
	 * Factory method to obtain an instance of the server message status handler.
	 * All server message status responses arrive via the onStatusUpdate
	 * callback.
	 */
	public static ServerMessageStatusHandler getHandler(ServerMessageListener listener, NBContext context) {
		// The analytics reset happens before validation, so an invalid call still resets it.
		AnalyticsFacade.reset();
		checkArguments(listener, context);
		// Only the listener is passed on; responses come through onStatusUpdate.
		return new ServerMessageRequestHandler(listener);
	}

	/**
	 * Make a Request to server with the parameters
	 * 
	 * @param params
	 *            the request parameters
	 */
	public abstract void startRequest(ServerMessageStatusParameters params);
}
