package com.jalnetec.ab.profile;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.ProfileRequestHandler;

/**
 * Handler that makes Profile request to server with a list of parameters specifying the operations
 * to perform.
 * 
 */
public abstract class ProfileHandler implements NBHandler {

    /**
     * Protected so that instances come only from getHandler or subclasses.
     */
    protected ProfileHandler() {
    }

    /**
     * Factory method to obtain an instance of the request handler.
     * 
     * @param listener
     *            An listener which recieves progress or final response for the raised request
     * @param context
     *            the NBContext used in this request
     * @return a ProfileHandler object
     */
    public static ProfileHandler getHandler(ProfileListener listener, NBContext context) {
        // The returned handler is always a ProfileRequestHandler; unlike the other handler
        // factories, neither listener nor context is checked for null or validity here.
        return new ProfileRequestHandler(listener, context);
    }

    /**
     * Make a Request to server with the parameters
     * 
     * @param parameters
     *            The parameters to be used in the request
     */
    public abstract void startRequest(ProfileParameters parameters);
}
