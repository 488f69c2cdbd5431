package com.jalnetec.ab.auth;

import com.jalnetec.nb.NBException;

/**
 * Handler to signal successful completion, cancellation for
 * {@link AuthenticationManager#startRequest(AuthenticationParameters)}
 * @see AuthenticationInformation
 */
public interface AuthenticationListener {
    /**
     * Called when the client cancels the verification process
     */
    public void onRequestCanceled();

    /**
     * Called when data requested has been successfully fetched
     * @param info The data fetched for the request.
     * @see AuthenticationInformation
     */
    public void onRequestComplete(AuthenticationInformation info);

    /**
     * Called when issue encountered while processing the request
     * @param error Data type for exception information from the server
     * @see NBException
     */
    public void onRequestError(NBException error);

    /**
     * Called to indicate that the phone number has changed on the device.
     */
    public void onMDNChanged();
}
