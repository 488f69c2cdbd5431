/*
 * STAND-IN (stubs/): the Facebook sign-in session the app's share screens use. The real sign-in
 * service can't be had here, so this plain replacement, written from the app's calls, signs nobody
 * in: it never obtains a token itself and only holds one that the app hands it back.
 */
package com.jalnetec.app.util.facebook;

import android.content.Intent;
import android.os.Bundle;

public class FacebookSession {
    private static FacebookSession instance;

    private final String appId;
    private String accessToken;
    private long expiresIn;

    private FacebookSession(String appId) {
        this.appId = appId;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    public static synchronized FacebookSession getInstance(String appId) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new FacebookSession(appId);
        }
        return instance;
    }

    public String getAppId() {
        return this.appId;
    }

    /** No sign-in screen runs, so there is never a result to take in. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** True only while a token the app handed back is held and not expired (0 = no expiry). */
    public boolean isLoggedIn() {
        return this.accessToken != null && (this.expiresIn == 0 || System.currentTimeMillis() < this.expiresIn);
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresIn() {
        return this.expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    /**
     * A call to the service: with no service to reach and nobody signed in, every request is
     * answered with an error.
     */
    public void request(String method, Bundle params, RequestListener listener) {
        listener.onFacebookError(new FacebookError("Not signed in: " + method), null);
    }
}
