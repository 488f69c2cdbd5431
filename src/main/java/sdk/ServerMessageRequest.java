package sdk;

import com.jalnetec.ab.servermessage.ServerMessageHandler;
import com.jalnetec.ab.servermessage.ServerMessageListener;
import com.jalnetec.ab.servermessage.ServerMessageParameters;

/**
 * This class implements the server message request.
 */
public class ServerMessageRequest
    extends ServerMessageHandler
{
	/**
	 * Indicates whether a server message request is in progress.
	 * Any attempt to make a request when one is in progress will
	 * result in IllegalStateException. 
	 */
	private boolean requestInProgress = false;	
	
	private MessageRequest fetcher;
    
    private ServerMessageListener listener;

    /**
     * Constructor for <code>ServerMessageRequest</code>.
     *
     * @param l an object implementing the <code>ServerMessageListener</code> 
     *        interface.
     */
    public ServerMessageRequest(ServerMessageListener l)
    {
        listener = l;
    }

	/**
	 * Implement ServerMessageHandler.startRequest().
	 * 
	 * @param parameters an object containing parameters for server messages.
	 * @throws IllegalStateException
	 */
	public void startRequest(final ServerMessageParameters parameters) {
        beginRequest(parameters);
	}
	
	private void beginRequest(final ServerMessageParameters parameters) {
        if (this.requestInProgress) {
            throw new IllegalStateException("Another request is in progress");
        }

        if (parameters == null) {
            throw new IllegalArgumentException("Invalid input parameter");
        }

        // The flag is set before onRequestStart, so a reentrant start from the listener is
        // rejected.
        this.requestInProgress = true;
        
        this.listener.onRequestStart(this);

        fetcher = new MessageRequest(parameters.getLastTimeStamp(), 
                                     parameters.getLanguage(),
                                     this.listener,
                                     this);
        fetcher.reset();
    }

    void markIdle() {
        requestInProgress = false;
    }

    /**
     * The flag is cleared before the callbacks, so a listener can start a new request from
     * onMessage or onRequestComplete.
     */
    void deliverMessage(final ServerMessageInformationImpl message) {
        this.requestInProgress = false;
        this.listener.onMessage(message, this);
        this.listener.onRequestComplete(this);
    }

    public void reset() {
	}

	/**
	 * Implement ServerMessageHandler.cancelRequest().
	 */
	public void cancelRequest() {
		if (this.requestInProgress && fetcher != null) {
			this.fetcher.start();
			this.requestInProgress = false;
		}
	}

	/**
	 * Implement ServerMessageHandler.isRequestInProgress().
	 */
	public boolean isRequestInProgress() {
		return requestInProgress;
	}
}
