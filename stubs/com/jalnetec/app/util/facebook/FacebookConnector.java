/*
 * STAND-IN (stubs/): starts a Facebook sign-in for an app id. Part of the plain replacement for
 * the Facebook sign-in service (see FacebookSession): there is no service to reach, so every
 * sign-in ends at once with an error and nobody is signed in.
 */
package com.jalnetec.app.util.facebook;

import android.app.Activity;

public class FacebookConnector {
    private static FacebookConnector instance;

    private final String appId;

    private FacebookConnector(String appId) {
        this.appId = appId;
    }

    public static synchronized FacebookConnector getInstance(String appId) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new FacebookConnector(appId);
        }
        return instance;
    }

    public void authorize(Activity activity, String[] permissions, AuthorizeListener listener) {
        listener.onFacebookError(new FacebookError("Facebook sign-in is not available"));
    }
}
