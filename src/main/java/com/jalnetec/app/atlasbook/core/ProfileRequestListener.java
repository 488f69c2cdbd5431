/*
 * Turns ProfileHandler events into StatusCallback calls tagged with the stored request id. Cancel,
 * complete, error and timeout each clear the callback, so any event after one of them is dropped.
 * Start and progress keep the callback.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.ab.profile.ProfileListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Pair;

import java.util.Iterator;
import java.util.Vector;

class ProfileRequestListener implements ProfileListener {

    private StatusCallback callback;
    private int requestId;
    final ProfileSettings owner;
    /**
     * The value the caller asked for; "deny" causes analytics to be cleared when the reply lists
     * the participation key.
     */
    private String requestedValue;

    ProfileRequestListener(ProfileSettings owner, StatusCallback callback, int requestId, String newValue) {
        this.owner = owner;
        this.callback = callback;
        this.requestId = requestId;
        requestedValue = newValue;
    }

    @Override
    public void onRequestCancelled(NBHandler nbHandler) {
        if (callback != null) {
            callback.handleStatus(requestId, StatusCallback.STATUS_CANCELLED, null);
            callback = null;
        }
    }

    @Override
    public void onRequestComplete(NBHandler nbHandler) {
        if (callback != null) {
            callback.handleStatus(requestId, StatusCallback.STATUS_COMPLETE, null);
            callback = null;
        }
    }

    @Override
    public void onRequestError(NBException e, NBHandler nbHandler) {
        if (callback != null) {
            callback.handleStatus(requestId, StatusCallback.STATUS_ERROR, new Object[]{e});
            callback = null;
        }
    }

    @Override
    public void onRequestProgress(int j, NBHandler nbHandler) {
        if (callback != null) {
            callback.handleStatus(requestId, StatusCallback.STATUS_PROGRESS, new Object[]{j});
        }
    }

    @Override
    public void onRequestStart(NBHandler nbHandler) {
        if (callback != null) {
            callback.handleStatus(requestId, StatusCallback.STATUS_START, null);
        }
    }

    @Override
    public void onRequestTimedOut(NBHandler nbHandler) {
        if (callback != null) {
            // A timeout is reported as an NBException with the request-timed-out code.
            callback.handleStatus(requestId, StatusCallback.STATUS_TIMEOUT, new Object[]{new NBException(NBException.NE_REQUEST_TIMEDOUT)});
            callback = null;
        }
    }


    @Override
    public void onProfile(ProfileInformation profileInformation, ProfileHandler profileHandler) {
        Vector vector = profileInformation.getGetValues();
        Pair pair;
        // Each pair whose key matches "probes_participation" (ignoring case) triggers
        // clearAnalytics when "deny" was requested.
        for (Iterator it = vector.iterator(); it.hasNext(); ) {
            pair = (Pair) it.next();
            if (pair.getKey().equalsIgnoreCase("probes_participation")) {
                if (requestedValue.equals("deny")) {
                    owner.clearAnalytics();
                }
            }
        }
        if (callback != null) {
            // A non-null error code is parsed as an integer for the NBException and ends the
            // request. A successful result keeps the callback, so a later completion still reaches
            // it.
            if (profileInformation.getErrorCode() != null) {
                callback.handleStatus(requestId, StatusCallback.STATUS_ERROR,
                        new Object[]{new NBException(Integer.parseInt(profileInformation.getErrorCode()))});
                callback = null;
            } else {
                Object[] args = new Object[]{profileInformation};
                callback.handleStatus(requestId, StatusCallback.STATUS_RESULT, args);
            }
        }
    }
}
