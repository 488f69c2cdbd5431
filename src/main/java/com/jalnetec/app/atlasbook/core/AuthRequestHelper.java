/*
 * Starts activation and authentication requests through one AuthHandler that is created on first
 * use and then reused. Each start stores the caller's callback and request id in fields, so the
 * AuthRequestListener built with this helper can report back to the most recent caller. A new
 * start replaces the stored callback, so only the latest caller gets results.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.auth.AuthHandler;
import com.jalnetec.ab.auth.AuthListener;
import com.jalnetec.ab.auth.AuthParameters;
import com.jalnetec.app.util.log.Logger;

public class AuthRequestHelper {
    /**
     * Shared by every request, so the handler always reports to this helper's listener.
     */
    private AuthListener authListener = new AuthRequestListener(this);
    private AuthHandler authHandler;
    private String profileId;
    UiEngine app;
    int requestId;
    StatusCallback callback;

    AuthRequestHelper(UiEngine engine) {
        app = engine;
    }

    /**
     * Does nothing when no request has been started yet or none is running.
     */
    void cancelRequest() {
        if (authHandler != null && authHandler.isRequestInProgress()) {
            authHandler.cancelRequest();
        }
    }

    void startActivation(int requestId, Object[] eventArgs, StatusCallback callback) {
        Logger.debug(this, "activate");
        this.callback = callback;
        this.requestId = requestId;
        // The first event argument is taken as the profile id, so eventArgs must hold at least one
        // element.
        profileId = eventArgs[0].toString();
        // The handler is built once from the app's NB context and kept for later requests.
        if (authHandler == null) {
            authHandler = AuthHandler.getHandler(authListener, app.getE2Helper().getNBContext());
        }
        AuthParameters authParameters = new AuthParameters(profileId);
        authParameters.setLanguage(app.getE2Helper().getCurrentLocale());
        authParameters.setWantLicenseMessage(true, 0);
        authHandler.startRequest(authParameters);
    }

    void startAuthentication(int requestEvent, Object[] eventArgs, StatusCallback callback) {
        Logger.debug(this, "authenticate");
        this.callback = callback;
        requestId = requestEvent;
        if (authHandler == null) {
            authHandler = AuthHandler.getHandler(authListener, app.getE2Helper().getNBContext());
        }
        AuthParameters authParameters = new AuthParameters((byte) 2);
        authParameters.setLanguage(app.getE2Helper().getCurrentLocale());
        // Any non-null eventArgs asks for the license message with timestamp 0; a null array
        // passes the stored license timestamp instead.
        if (eventArgs != null) {
            authParameters.setWantLicenseMessage(true, 0);
        } else {
            authParameters.setWantLicenseMessage(true, (int) AppSettings.getInstance(app.getContext()).getLicenseTimestamp());
        }
        authHandler.startRequest(authParameters);
    }
}
