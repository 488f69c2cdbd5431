/*
 * The constructor only checks the context and keeps the listener, which every GeocodeRequest
 * receives. startRequest fills activeRequest and inProgress, and cancelRequest or reset empties
 * both again, after which a new request may start.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.geocode.GeocodeHandler;
import com.jalnetec.nb.geocode.GeocodeListener;
import com.jalnetec.nb.geocode.GeocodeParameters;

/**
 * Allows at most one geocode at a time. inProgress guards startRequest, and reset clears it when
 * the request ends.
 */
public class GeocodeRequestHandler extends GeocodeHandler {
    private GeocodeRequest activeRequest;
    /**
     * Set before listener.onRequestStart runs, so a startRequest issued from inside that callback
     * throws.
     */
    private boolean inProgress;
    private GeocodeListener listener;

    public GeocodeRequestHandler(GeocodeListener glistener, NBContext nbcontext) {
        if (glistener == null) {
            throw new IllegalArgumentException("Geocode listener cannot be null");
        } else if (nbcontext == null || !nbcontext.isValid()) {
            throw new IllegalArgumentException("Invalid Context");
        } else {
            listener = glistener;
        }
    }

    void reset() {
        inProgress = false;
        activeRequest = null;
    }

    public void cancelRequest() {
        if (inProgress && activeRequest != null) {
            activeRequest.start();
            activeRequest = null;
        }
        // Cleared even when nothing was running, so calling this while idle only leaves the flag
        // false.
        inProgress = false;
    }

    public boolean isRequestInProgress() {
        return inProgress;
    }

    public void startRequest(GeocodeParameters parameter) {
        if (!inProgress) {
            activeRequest = new GeocodeRequest(parameter, this, listener);
            inProgress = true;
            listener.onRequestStart(this);
            activeRequest.reset();
            return;
        }
        // Thrown whenever a request is in progress, without touching the running request.
        throw new IllegalStateException("Another request is in progress");
    }
}
