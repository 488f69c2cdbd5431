package com.jalnetec.ab.servermessage;

import com.jalnetec.nb.NBHandlerListener;

/**
 * A listener for server messages and server message status updates.
 * <p>
 * Applications wishing to be notified of any new server messages must implement
 * this interface and provide it as a parameter to the API that begins
 * server message operation.
 * 
 */
public interface ServerMessageListener extends NBHandlerListener {
    /**
     * A call-back interface, called when server messages are received from back
     * end server.
     * 
     * @param infObject object holding the received server messages
     * @param handler the instance of the server message handler which initiated the request call
     */
    void onMessage(ServerMessageInformation infObject, com.jalnetec.ab.servermessage.ServerMessageHandler handler);

    /**
     * A call-back interface, called when there is a status update of the request for Pending requests.
     * 
     * @param infObject object holding the information of the server message
     * @param handler the instance of the server message handler which initiated the request call
     */
	public void onStatusUpdate( ServerMessageStatusInformation infObject, ServerMessageStatusHandler handler );
}
