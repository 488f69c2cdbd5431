/*
 * Runs one single search at a time for a listener that must not be null, tracking progress in the
 * inherited inProgress flag. startRequest builds a SingleSearchRequest with this handler as its
 * TransactionListener, and the network callbacks come back here. A reply from the current request
 * is parsed either as a result list or as POI details, depending on the parameters, and then
 * delivered to the listener. Failures and cancellations clear inProgress and are reported without
 * checking which request sent them.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.data.PoiParser;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.singlesearch.SingleSearchHandler;
import com.jalnetec.nb.search.singlesearch.SingleSearchListener;
import com.jalnetec.nb.search.singlesearch.SingleSearchParameters;

public class SingleSearchHandlerImpl extends SingleSearchHandler implements TransactionListener {

    /**
     * The request started last; onReply checks against it so that replies from any other request
     * are ignored.
     */
    private SingleSearchRequest request;

    private SingleSearchListener listener;

    /**
     * Construct a single search handler
     * 
     * @param searchListener customer register listener
     * @param context        NB context
     */
    public SingleSearchHandlerImpl(SingleSearchListener searchListener, NBContext context) {
        super();
        // Rejecting a null listener here means the callbacks below can call it without checking.
        if (searchListener == null) {
            throw new IllegalArgumentException("single search listener parameter is null");
        }
        this.listener = searchListener;
    }

    @Override
    public void onSuccess(NetListener request) {
        // A success callback is passed to the listener as onRequestCancelled.
        listener.onRequestCancelled(this);
    }

    @Override
    public void onStatus(NetListener request, int status) {
        listener.onRequestProgress(status, this);
    }

    @Override
    public void onFailure(NetListener request, NBException e) {
        // Failure and cancel clear inProgress for any request, unlike onReply, which acts only for
        // the current one.
        inProgress = false;
        listener.onRequestError(e, this);
    }

    @Override
    public void onReply(NetListener request, DataNode reply) {
        // The check compares object identity, so a reply from an earlier SingleSearchRequest is
        // ignored even if it matches this one in content.
        if (this.request == request) {
            // The flag is cleared before parsing, so a parse error still leaves the handler ready
            // for a new startRequest.
            inProgress = false;
            try {
                FuelSearchResults results;
                SingleSearchParameters param = this.request.getSearchParameters();
                // Without details, the reply is parsed as a result list with state, exhausted flag
                // and spelling suggestion; with details, it is parsed for the POI named in the
                // parameters and gets only the state.
                if (!param.wantDetailsData()) {
                    results = PoiParser.parseSearchResultWithFuel(reply, this.request);
                    results.setResultState(parseState(reply));
                    results.setExhausted(parseExhausted(reply));
                    results.setSpellingSuggestion(PoiParser.parseSpellingSuggestion(reply));
                } else {
                    results = PoiParser.parsePoiDetails(reply, this.request, param.getPOI());
                    results.setResultState(parseState(reply));
                }
                // The results are delivered before onRequestComplete, so the listener already has
                // them when it is told the search is complete.
                listener.onSingleSearch(results, this);
                listener.onRequestComplete(this);
            } catch (Exception e) {
                // Any exception from parsing or from the listener's callbacks is logged and
                // reported as an internal NBException through onRequestError.
                Debug.log("Internal Exception on Single Search Handling", Debug.DEBUG_SOURCE_SINGLE_SEARCH,
                        Debug.DEBUG_LEVEL_SEVERE);
                Debug.log(e, Debug.DEBUG_SOURCE_SINGLE_SEARCH, Debug.DEBUG_LEVEL_SEVERE);
                listener.onRequestError(
                        new NBException(NBException.NE_INTERNAL_ERROR, e), this);
            }
        }
    }

    @Override
    public void onCancel(NetListener request) {
        inProgress = false;
        listener.onRequestTimedOut(this);
    }

    /**
     * Cancel a previously initiated request. If the request is no longer in
     * process or the request has already been canceled, this function has no
     * effect.
     */
    @Override
    public void cancelRequest() {
        // Does nothing unless a request is in progress; unlike the reply path, the request field
        // is kept.
        if (inProgress) {
            request.start();
            inProgress = false;
        }
    }

    /**
     * Initialize a single search request, put this request into execution
     * queue, return without waiting for its completion.
     * 
     * @param parameter SingleSearchParameter
     */
    @Override
    public void startRequest(SingleSearchParameters parameter) {
        // inProgress allows only one search at a time, so a second call before any reply, failure
        // or cancel throws.
        if (inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        inProgress = true;
        // construct the search upload message
        request = new SingleSearchRequest(parameter, this, 1);
        // The listener hears onRequestStart before reset is called on the new request.
        listener.onRequestStart(this);
        Debug.log("startRequest : SingleSearchHandlerImpl", Debug.DEBUG_SOURCE_SINGLE_SEARCH);
        // put it into execution queue
        request.reset();
    }

}
