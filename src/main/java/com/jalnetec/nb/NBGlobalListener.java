package com.jalnetec.nb;

/**
 * <p>
 * This is a listener instance which listens for global notification from other objects like the NBContext. The
 * listener is registered to the NBContext object.
 * </p>
 */
public interface NBGlobalListener {

    /**
     * <p>
     * Connection with the server was closed.
     * </p>
     */

    public void onConnectionClose();

    /**
     * <p>
     * Connection with the server activated.
     * </p>
     */

    public void onConnectionOpen();

    /**
     * <p>
     * Non-recoverable error occurred.
     * </p>
     * 
     * @param nbException
     *            NavBuilder Exception pointer.
     */

    public void onError(Throwable nbException);

    /**
     * <p>
     * Notify the listner with IdenInformation to the client, which will be used to support silent iden, whether
     * the iden request succeeds or fails.
     * </p>
     */
    public void onIden(IdenInformation info);

    /**
     * <p>
     * NavSession client application starting to execute an asynchronous request, which may be a servlet, transport or
     * RMS operation.
     * </p>
     * 
     * @param requestName
     *            is the name of the request the client is about to run.
     */

    public void onRequestStart(String requestName);

}
