package com.jalnetec.ab.servermessage;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.AnalyticsFacade;
import sdk.ServerMessageRequest;

/**
 * <code>ServerMessageHandler</code>
 * 
 */
public abstract class ServerMessageHandler implements NBHandler {
    /**
     * <code>ServerMessageHandler</code> constructor is set to protected
     */
    protected ServerMessageHandler() {
    }

    /**
     * checks all arguments are valid or not
     */
    private static void checkArguments(ServerMessageListener listener, NBContext context)
            throws IllegalArgumentException {
        // The null test comes first so isValid is never called on a null context.
        if (context == null || context.isValid() == false) {
            throw new IllegalArgumentException("Context either null or invalid");
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
    }

    /**
     * <code>getHandler</code> checks arguments and returns a ServerMessageRequest instance
     * 
     * @param listener
     *            a ServerMessageListener object
     * @param context
     *            a NBContext object
     * @return ServerMessageRequest instance
     * @throws IllegalArgumentException
     *             if any or all of listener and context are null/invalid
     * 
     */
    public static ServerMessageHandler getHandler(ServerMessageListener listener, NBContext context) {
        // The analytics reset runs before argument checks, so it happens even when this call
        // throws IllegalArgumentException.
        AnalyticsFacade.reset();
        checkArguments(listener, context);
        // The context is checked but not passed to the returned request.
        return new ServerMessageRequest(listener);
    }

    /**
     * Make a Request to server with the parameters
     * 
     * @param params
     *            the request parameters
     */
    public abstract void startRequest(ServerMessageParameters params);
}
