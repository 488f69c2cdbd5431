package sdk;

import com.jalnetec.ab.servermessage.ServerMessageListener;
import com.jalnetec.ab.servermessage.ServerMessageStatusHandler;
import com.jalnetec.ab.servermessage.ServerMessageStatusParameters;

/*
 * Implement the ServerMessageRequestHandler
 */
/** @exclude */

public class ServerMessageRequestHandler extends ServerMessageStatusHandler {

    /** the message request associated with this handler */
    private MessageRequest request;

    /**
    * a flag indicating whether the request is in progress
    */
    private boolean inProgress = false;

    /** the listener for the message status request */
    private ServerMessageListener listener;

    /*
     * Constructs a ServerMessageRequestHandler for given listener
     * param listener - the listener that receives server message status results
     */
    public ServerMessageRequestHandler(ServerMessageListener listener) {
        this.listener = listener;
    }
    /* 
     * helper method to start the request
     * param params - the message request parameters
     */
    private void beginRequest(ServerMessageStatusParameters params) {
        // Only one request may be active at a time; the busy check comes before the null-parameter
        // check.
        if (inProgress)
            throw new IllegalStateException("Another request is in progress");
        if (params == null)
            throw new IllegalArgumentException("Invalid input parameter");
        else {
            // Marked as in progress and the listener notified before the request object is built,
            // so a failure in the constructor or in reset() leaves the handler busy.
            inProgress = true;
            listener.onRequestStart(this);
            request = new MessageStatusRequest(
                params.getLastTimeStamp(),
                params.getLanguage(),
                params.getMessageIdsToCheck(),
                listener,
                this);

            request.reset();
        }
    }

    /* 
     * ends the current request
     */
    void endRequest() {
        inProgress = false;
    }

    /* 
     * passes the server message status data to the listener
     * param result - boolean result that indicates whether the request is successful
     * param strs - the string array contained the server message
     */
    void handleResult(boolean result, String[] strs) {
        // Clears the busy flag before calling the listeners, so a listener may start a new request
        // from its callback.
        inProgress = false;
        listener.onStatusUpdate(new ServerMessageStatusData(result, strs), this);
        listener.onRequestComplete(this);
    }

    public void onRequestDone() {
        //Do nothing
    }
    /*
     * cancels an in-progress server message status request
     */
    @Override
    public void cancelRequest() {
        // Does nothing unless a request is active. The flag is cleared without notifying the
        // listener.
        if (inProgress && request != null) {
            // request.start() is the call this handler uses to stop an active request.
            request.start();
            inProgress = false;
        }
    }

    /*
     * Checks whether there is a pending server message status request
     */
    @Override
    public boolean isRequestInProgress() {
        return inProgress;
    }

    /* 
     * Start an asynchronous request to retrieve server message status updates
     * param parameters - parameters for the request
     */
    @Override
    public void startRequest(ServerMessageStatusParameters parameters) {
        beginRequest(parameters);
    }
}
