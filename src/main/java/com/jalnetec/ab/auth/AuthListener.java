package com.jalnetec.ab.auth;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Listener for the requests of an {@link AuthHandler}.
 *
 * @see AuthHandler
 * @see AuthInformation
 */
public interface AuthListener extends NBHandlerListener {

    /**
     * Called when the server has answered an authentication request.
     *
     * @param info the authentication information returned by the server
     * @param handler the AuthHandler whose request has been answered
     */
    public void onAuth(AuthInformation info, AuthHandler handler);
}
