/*
 * Handler that runs one reverse geocode request at a time and uses the inProgress flag to refuse
 * overlap. startRequest creates the request, marks it active and notifies the listener before
 * calling reset on the request; cancelRequest and clearState drop it again.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.geocode.ReverseGeocodeHandler;
import com.jalnetec.nb.geocode.ReverseGeocodeListener;
import com.jalnetec.nb.geocode.ReverseGeocodeParameters;

public class ReverseGeocodeRequest2 extends ReverseGeocodeHandler {
    private ReverseGeocodeRequest activeRequest;
    private boolean inProgress;
    private ReverseGeocodeListener listener;

    /**
     * The listener is required and the context must be valid; if either check fails,
     * IllegalArgumentException is thrown before anything is stored.
     */
    public ReverseGeocodeRequest2(ReverseGeocodeListener rlistener, NBContext nbcontext) {
        if (rlistener == null) {
            throw new IllegalArgumentException("Geocode listener cannot be null");
        } else if (nbcontext == null || !nbcontext.isValid()) {
            throw new IllegalArgumentException("Invalid Context");
        } else {
            listener = rlistener;
        }
    }

    public void reset() {
    }

    /**
     * Package-level hook that returns the handler to idle.
     */
    void clearState() {
        inProgress = false;
        activeRequest = null;
    }

    public void cancelRequest() {
        // Acts only while a request is active; the flag is cleared afterwards in every case.
        if (inProgress && activeRequest != null) {
            activeRequest.start();
            activeRequest = null;
        }
        inProgress = false;
    }

    public boolean isRequestInProgress() {
        return inProgress;
    }

    public void startRequest(ReverseGeocodeParameters parameter) {
        if (!inProgress) {
            activeRequest = new ReverseGeocodeRequest(parameter, this, listener);
            inProgress = true;
            // onRequestStart fires after the flag is set, so the listener already sees
            // isRequestInProgress as true.
            listener.onRequestStart(this);
            activeRequest.reset();
            return;
        }
        throw new IllegalStateException("Another request is in progress");
    }
}
