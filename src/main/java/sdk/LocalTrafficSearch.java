/*
 * Runs one traffic search at a time: startRequest refuses a second call while inProgress is set,
 * creates a SearchRequestImpl with this object as its transaction listener and notifies the client
 * listener. Network callbacks then arrive through the TransactionListener methods, which pass
 * progress, errors and results on to that listener. onReply turns each "proxmatch" child of the
 * reply into a traffic incident POI, adds the result state and exhausted flag, and delivers the
 * result before completion. The inProgress flag is cleared on reply, failure, cancel and
 * cancelRequest, but not on success or status callbacks.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.data.PoiParser;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.traffic.TrafficSearchHandler;
import com.jalnetec.nb.search.traffic.TrafficSearchListener;
import com.jalnetec.nb.search.traffic.TrafficSearchParameters;

import java.util.Enumeration;

/**
 * Class which handles the communication needed to perform an search request
 */
public class LocalTrafficSearch extends TrafficSearchHandler implements TransactionListener {
    /** Instance of the request handler */
    private SearchRequestImpl activeRequest;

    /** Instance of the client listener */
    private TrafficSearchListener listener;

    /**
     * Public constructor
     *
     * @param listener
     *            client listener to perform callbacks on
     * @param context
     *            NBContext, not used
     */
    public LocalTrafficSearch(TrafficSearchListener listener, NBContext context) {
        // Only the listener is kept, and every callback uses it without a null check.
        this.listener = listener;
    }

    /**
     * Parses the response node and generates the client response object
     *
     * @param rootNode
     *            root node of the response
     * @return Results from the query
     */
    private TrafficSearchResult parseProxMatches(DataNode rootNode) {
        // Holds one POI per proxmatch child, in enumeration order; a reply without such children
        // yields an empty result that is still delivered.
        TrafficSearchResult tmpResult = new TrafficSearchResult();
        Enumeration matchNodes = rootNode.getChildrenByName("proxmatch");
        while (matchNodes.hasMoreElements()) {
            DataNode nextMatch = (DataNode) matchNodes.nextElement();
            tmpResult.addPoi(PoiParser.parseTrafficIncidentPoi(nextMatch));
        }
        return tmpResult;
    }

    /**
     * Reset this reciever's state.
     *
     */
    public void reset() {
        activeRequest = null;
        listener = null;
    }

    @Override
    public void onSuccess(NetListener request) {
        listener.onRequestCancelled(this);
    }

    @Override
    public void onStatus(NetListener request, int status) {
        listener.onRequestProgress(status, this);
    }

    @Override
    public void onFailure(NetListener serverRequest, NBException e) {
        // Cleared before notifying, so the listener may start a new request from inside
        // onRequestError.
        inProgress = false;
        listener.onRequestError(e, this);
    }

    @Override
    public void onReply(NetListener request, DataNode rootNode) {
        try {
            // Cleared first, so the handler is free again even when parsing throws.
            inProgress = false;

            TrafficSearchResult tmpResult = parseProxMatches(rootNode);
            tmpResult.setResultState(parseState(rootNode));
            tmpResult.setExhausted(parseExhausted(rootNode));
            listener.onTrafficSearch(tmpResult, this);
            listener.onRequestComplete(this);
        } catch (final Exception e) {
            Debug.log("Internal Exception on Local Search Handling",
                    Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_SEVERE);
            Debug.log(e, Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_SEVERE);

            listener.onRequestError(new NBException(NBException.NE_INTERNAL_ERROR, e),
                    this);
        }
    }

    @Override
    public void onCancel(NetListener request) {
        inProgress = false;
        listener.onRequestTimedOut(this);
    }

    @Override
    public void cancelRequest() {
        // Acts only while a request is running and one was created; the flag is cleared even when
        // nothing was running.
        if (inProgress && activeRequest != null) {
            activeRequest.start();
            activeRequest = null;
        }

        inProgress = false;
    }

    @Override
    public void startRequest(TrafficSearchParameters params) {
        if (inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }

        // Set before the request is created and the listener is told, so a reentrant startRequest
        // from onRequestStart throws.
        inProgress = true;

        activeRequest = new SearchRequestImpl(params, this);
        listener.onRequestStart(this);
        activeRequest.reset();
    }

}
