package com.jalnetec.ab.auth;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.AuthRequestHandler;

/**
 * 
 * The AuthHandler handles authentication service requests by 
 * communicating with a verification service. AuthHandler supports Bind,
 * ListFeatures, AddFeatures and RemoveFeatures operations.
 *
 * @see AuthInformation
 * @see AuthListener
 * @see AuthParameters
 */

public abstract class AuthHandler implements NBHandler
{
    /**
     * Create a new instance of AuthHandler
     */
    protected AuthHandler()
    {
    }

    /**
     * Creates a new instance of AuthHandler with the specified listener and
     * context.
     * <p> 
     * When {@link #startRequest(AuthParameters)} is called, the listener
     * receives a callback for success, failure or cancellation with
     * information about the authentication operation performed.
     *
     * @param listener The request listener. The listener is notified when the
     * authentication request has been completed, has failed or has been canceled. 
     * @param context The application context. This context includes
     * the network-related API used for making requests.
     *
     * @return An instance of the AuthHandler
     * 
     * @see AuthListener
     * @see NBContext
     */
    public static AuthHandler getHandler(AuthListener listener,
                                         NBContext context)
    {
        // Always returns the sdk implementation; listener and context are handed over without a
        // null check here.
        return new AuthRequestHandler(listener, context);
    }

    /**
     * Starts an authentication request using the values in the AuthParameters
     * object to determine the parameters of the request. When the request is
     * complete, the listener is notified as specified in the
     * {@link #getHandler(AuthListener, NBContext)}.
     *
     * @param parameters AuthParameters to start the request with.
     * 
     * @see AuthParameters
     */
    public abstract void startRequest(AuthParameters parameters);
}
