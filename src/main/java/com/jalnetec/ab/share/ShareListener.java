package com.jalnetec.ab.share;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Listener for the requests of a {@link ShareHandler}.
 * 
 */
public interface ShareListener extends NBHandlerListener {

    /**
     * Called when the server has answered a send request.
     * 
     * @param details
     *            the result for each recipient
     * @param handler
     *            the ShareHandler whose request has been answered
     */
    public void onMessageSend(ShareInformation[] details, ShareHandler handler);
}
