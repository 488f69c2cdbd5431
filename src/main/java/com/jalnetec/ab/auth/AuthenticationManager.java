package com.jalnetec.ab.auth;

import com.jalnetec.nb.NBContext;

import sdk.MvsAuthenticationManager;
import sdk.NBInternal;

/**
 * Sends startup handshaking request to the AB backend servers to activate
 * specified applications and additional validation for licensed services.
 * Use {@link AuthHandler} for communication with the AU2S server.
 * <p>
 * {@link #getInstance(NBContext, AuthenticationListener)} to get an instance.
 * </p>
 * <p>
 * Once an instance has been obtained, use {@link #startRequest(AuthenticationParameters)}
 * perform authentication and verification parameters for the caller
 * </p>
 * <p>
 * {@link #startRequest(AuthenticationParameters)} can be called immediately to
 * issue the request if the parameters are pre-set. Otherwise, means for
 * collecting mobile device number, user permission to continue to
 * service activation/provisioning and signalling the onset of license server
 * transaction must be implemented by the calling application.
 * </p>
 * Upon receiving the license server reply, use {@link #validatePIN(String,
 * AuthenticationInformation)} to verify user information.
 * </p>
 * @see AuthenticationParameters for a list of available configuration
 */
public abstract class AuthenticationManager {
    /**
     * Create a new instance of AuthenticationManager
     */
    protected AuthenticationManager() {
    }

    /**
     * Returns a new AuthenticationManager instance using the default context
     *
     * @param listener instance which responds to the asynchronous request
     * @return an instance of AuthenticationManager
     *
     * @throws IllegalArgumentException when listener is <code>null</code>
     * @see AuthenticationListener
     */
    public static AuthenticationManager getInstance(AuthenticationListener listener) {
        // Takes the context from the shared NBInternal instance; the overload below still checks
        // it for null or validity.
        return getInstance(NBInternal.getInstance().getContext(), listener);
    }

    /**
     * Returns a new AuthenticationManager instance
     *
     * @param context must be valid
     * @param listener instance which responds to the asynchronous request
     * @return an instance of AuthenticationManager
     *
     * @throws IllegalArgumentException when listener is <code>null</code>
     *      or context is <code>null</code> or invalid
     * @see NBContext#isValid()
     * @see AuthenticationListener
     */
    public static AuthenticationManager getInstance(NBContext context,
            AuthenticationListener listener) {
        // Checks run in order, listener first, so with both bad the listener message is what is
        // thrown.
        if (listener == null)
        {
            throw new IllegalArgumentException("listener is null");
        }

        if (context == null || !context.isValid())
        {
            throw new IllegalArgumentException("context is null or invalid");
        }

        // Always builds a new manager; instances are not shared between calls.
        return new MvsAuthenticationManager(context, listener);
    }

    /**
     * Cancel an ongoing request. In other words, notifies the waiting
     * listener as to the cancellation status of the transaction and
     * signals for early disposal of resources
     */
    public abstract void cancelRequest();

    /**
     * Initiate process specified by <code>parameters</code>
     *
     * @param parameters activation parameters
     * @see AuthenticationParameters
     */
    public abstract void startRequest(AuthenticationParameters parameters);

    /**
     * Tries to match user-entered PIN code against that specified in request.
     * If they match, signal to the server to activate the service for the user
     *
     * @param pin entered by the user
     * @param authInfo resultant response from the verification server
     * @return true, when the service is activated or did not require validation
     *      for PIN code; if this is false, the raw responses displayed to
     *      the user must be displayed
     */
    public abstract boolean validatePIN(String pin,
            AuthenticationInformation authInfo);
}
