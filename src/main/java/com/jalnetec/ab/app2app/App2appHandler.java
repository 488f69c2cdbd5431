package com.jalnetec.ab.app2app;

import sdk.App2appCommandHandler;

/**
 * Base type for app2app command handlers; callers obtain an instance only through getHandler and
 * receive results on the listener rather than as return values.
 */
public abstract class App2appHandler {

    /**
     * Calls the appropriate handler according to
     * the requestString.
     * 
     * @param listener
     * @return a concrete class to handle special request
     */
    public static App2appHandler getHandler(App2appListener listener, String requestString) {
        // Every request string goes to the same command handler, so the request text is not
        // inspected here.
        return new App2appCommandHandler(listener, requestString);
    }
    
    /**
     * Processes the command and returns parsed information
     * through the listener.
     * 
     * @param cmd
     */
    abstract public void processCommand(String cmd);
}
