/*
 * Serves both as the handler callers hold and as the transaction listener of its own
 * MetadataSourceRequest, so network events come back here and become ResponseListener calls.
 * submit sets inProgress; every terminal network event and cancelRequest clear it. While it is
 * set, a second submit is refused.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;

/**
 * Runs one metadata-source request at a time and hands the parsed MetadataStore to the
 * ResponseListener.
 */
public class MetadataRequestHandler implements NBHandler, TransactionListener {
    protected boolean inProgress;
    protected ResponseListener listener;
    protected MetadataSourceRequest metadataRequest;

    public MetadataRequestHandler(ResponseListener l, NBContext context) {
        if (l == null) {
            // The listener is checked before the context, so when both are invalid the listener
            // message is thrown.
            throw new IllegalArgumentException("MetadataSource listener cannot be null");
        }
        if ((context == null) || (!context.isValid())) {
            throw new IllegalArgumentException("Invalid Context");
        }
        this.listener = l;
    }

    public static MetadataRequestHandler create(ResponseListener l, NBContext context) {
        return new MetadataRequestHandler(l, context);
    }

    public void submit(RouteSegmentList rs) {
        // The busy check comes before the argument check, so a null segment list while busy gets
        // IllegalStateException.
        if (inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        if (rs == null) {
            throw new IllegalArgumentException("Invalid input parameter");
        }
        metadataRequest = new MetadataSourceRequest(rs, this);
        // Set before onRequestStart, so a submit from inside that callback is refused.
        inProgress = true;
        listener.onRequestStart(this);
        metadataRequest.reset();
    }

    public void onReply(NetListener netListener, DataNode reply) {
        try {
            // Cleared before the listener runs, so the listener may submit again from within
            // onResult.
            inProgress = false;
            listener.onResult(metadataRequest.getMetadata(), this);
            listener.onRequestComplete(this);
        } catch (Exception e) {
            // An exception from onResult or onRequestComplete becomes an error report. If onResult
            // threw, onRequestComplete is not called.
            listener.onRequestError(new NBException(NBException.NE_INTERNAL_ERROR, e), this);
        }
    }

    public void onSuccess(NetListener netListener) {
        inProgress = false;
        listener.onRequestCancelled(this);
    }

    public void onStatus(NetListener netListener, int status) {
        // Progress passes the status through unchanged and leaves inProgress as it is.
        listener.onRequestProgress(status, this);
    }

    public void onFailure(NetListener netListener, NBException error) {
        inProgress = false;
        listener.onRequestError(error, this);
    }

    public void onCancel(NetListener netListener) {
        inProgress = false;
        listener.onRequestTimedOut(this);
    }

    public void cancelRequest() {
        if (inProgress && metadataRequest != null) {
            metadataRequest.start();
            metadataRequest = null;
        }
        // Cleared even when nothing was running.
        inProgress = false;
    }

    public boolean isRequestInProgress() {
        return inProgress;
    }
}
