package com.jalnetec.nb;

/**
 * <p>
 * This class is the handler returned for each asynchronous request in JSR 179. It can be used to query the state of
 * a running request or to cancel it.
 * </p>
 */
public interface NBHandler {
    /**
     * <p>
     * This method will cancel the corresponding request.
     * </p>
     */

    public void cancelRequest();

    /**
     * <p>
     * This method returns true if this request is currently being processed.
     * </p>
     * 
     * @return @{code true} the request is being processed. @{code false} the request has have ended or is not running.
     */
    public boolean isRequestInProgress();
}
