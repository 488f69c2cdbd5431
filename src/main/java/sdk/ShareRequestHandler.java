/*
 * Keeps at most one share request alive through the inProgress flag and the request field, which
 * markFinished clears together. startRequest checks state and input, picks the request type and
 * reports the start to the listener. deliverResults and cancelRequest end the request.
 */
package sdk;

import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.ab.share.ShareHandler;
import com.jalnetec.ab.share.ShareInformation;
import com.jalnetec.ab.share.ShareListener;
import com.jalnetec.ab.share.ShareParameters;
import com.jalnetec.nb.internal.network.NetRequest;

import java.util.Vector;

/**
 * Runs one share request at a time: a place message goes as "send-place-message", any other
 * message as "send-message". The per-recipient results go to the listener's onMessageSend.
 */
public class ShareRequestHandler extends ShareHandler {
    private ShareListener listener;
    private NetRequest request;
    private boolean inProgress;

    public ShareRequestHandler(ShareListener listener) {
        this.listener = listener;
    }

    public void startRequest(ShareParameters params) {
        // The state check comes before the argument checks, so a call during a request throws
        // IllegalStateException even with bad parameters.
        if (inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        if (params == null || params.getMessage() == null || params.getRecipientSize() == 0) {
            throw new IllegalArgumentException("Invalid input parameter");
        }
        if (params.getMessage() instanceof PlaceMessage) {
            request = new PlaceMessageSendRequest(params, listener, this);
        } else {
            request = new SendMessageRequest(params, listener, this);
        }
        // The flag is set before onRequestStart, so a listener that calls startRequest from that
        // callback gets IllegalStateException.
        inProgress = true;
        listener.onRequestStart(this);
        request.reset();
    }

    public void cancelRequest() {
        if (inProgress && request != null) {
            request.start();
        }
        // markFinished runs even when nothing is in progress, so calling cancelRequest at any time
        // leaves the handler idle.
        markFinished();
    }

    public boolean isRequestInProgress() {
        return inProgress;
    }

    void markFinished() {
        inProgress = false;
        request = null;
    }

    /**
     * Ends the request before the listener hears of the results, so it may start a new one.
     */
    void deliverResults(Vector responses) {
        markFinished();
        ShareInformation[] results = new ShareInformation[responses.size()];
        responses.copyInto(results);
        listener.onMessageSend(results, this);
        listener.onRequestComplete(this);
    }
}
