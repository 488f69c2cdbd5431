/*
 * Allows one metadata request at a time. startRequest checks state and input, marks the request in
 * progress, notifies the listener, then creates a MetadataSourceRequest3 and calls its reset.
 * finishRequest and cancelRequest clear that state so that another request can start. The context
 * argument is only validated, not kept.
 */
package sdk;

import com.jalnetec.nb.NBContext;

public class MetadataRequest extends ResultStatus
{
    private boolean requestInProgress;
    private MetadataSourceRequest3 request;
    
    private DataResponseListener listener;
    
    public MetadataRequest(DataResponseListener listener, NBContext NBContext)
    {
        if (listener == null) {
            throw new IllegalArgumentException("MetadataSource listener cannot be null");
        }
        if ((NBContext == null) || (!NBContext.isValid())) {
            throw new IllegalArgumentException("Invalid Context");
        }
        
        this.listener = listener;
    }
    
    public void reset()
    {
        
    }
    
    public void cancelRequest()
    {
        // The stored request is acted on only while one is active. The flag is cleared in every
        // case, so calling this when idle has no other effect.
        if (requestInProgress && request != null) {
            request.start();
            request = null;
        }
        requestInProgress = false;
    }
    
    public boolean isRequestInProgress()
    {
        return requestInProgress;
    }
    
    public void startRequest(MetadataSource source)
            throws IllegalStateException
    {
        // The state check comes before the null check, so a null source during an active request
        // reports IllegalStateException.
        if (requestInProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        if (source == null) {
            throw new IllegalArgumentException("Invalid input parameter");
        }

        // The flag is set before the listener and the new request run. A startRequest reentered
        // from onRequestStart therefore throws IllegalStateException.
        requestInProgress = true;
        listener.onRequestStart(this);
        
        request = new MetadataSourceRequest3(listener, this, source);
        request.reset();
    }
    
    /**
     * Clears the state without calling the listener, leaving completion callbacks to the caller.
     */
    void finishRequest() {
        requestInProgress = false;
        request = null;
    }
}
