package com.jalnetec.ab.profile;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Listener for the requests of a {@link ProfileHandler}.
 * 
 */
public interface ProfileListener extends NBHandlerListener {

    /**
     * Called when the server has answered a profile request.
     * 
     * @param info
     *            the profile information returned by the server
     * @param handler
     *            the ProfileHandler whose request has been answered
     */
    public void onProfile(ProfileInformation info, ProfileHandler handler);
}
