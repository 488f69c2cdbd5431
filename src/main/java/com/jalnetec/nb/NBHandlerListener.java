package com.jalnetec.nb;

/**
 * <p>
 * This listener interface receives task events for a JSR179 asynchronous request. When a client makes a call to an API
 * that is asynchronous in nature, such as route, search, and load, a NBHandler must be passed to a callable argument.
 * This callable instance will receive task events as they are fired.
 * </p>
 */

public interface NBHandlerListener {
    /**
     * Event fired when a request has been cancelled.
     *
     * @param theRequest
     *            handler associated with the cancelled request
     */
    public void onRequestCancelled(NBHandler theRequest);

    /**
     * Event fired when a request completes.
     *
     * @param theRequest
     *            handler associated with the completed request
     */
    public void onRequestComplete(NBHandler theRequest);

    /**
     * Event fired when a request encouters an error
     * 
     * @param ne
     *            Exception value.
     * @param theRequest
     *            handler associated with the error request
     */
    public void onRequestError(NBException ne, NBHandler theRequest);

    /**
     * Progress information for the request.
     *
     * @param percent
     *            The completed percent of the task
     * @param theRequest
     *            handler associated with the request
     */
    public void onRequestProgress(int percent, NBHandler theRequest);

    /**
     * Event fired when a request begins executing.
     *
     * @param theRequest
     *            handler associated with the started request
     */
    public void onRequestStart(NBHandler theRequest);

    /**
     * Event fired when a request has timed out.
     */

    public void onRequestTimedOut(NBHandler r);
}
