package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.data.PoiParser;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.poi.POISearchHandler;
import com.jalnetec.nb.search.poi.POISearchListener;
import com.jalnetec.nb.search.poi.POISearchParameters;

/**
 * Unlike a request-identity check, onReply handles every reply and reads this.request, so it must
 * still be set.
 */
public class PoiSearchRequestHandler extends POISearchHandler implements TransactionListener {

    private POISearchRequest request;

    private POISearchListener listener;

    public PoiSearchRequestHandler(POISearchListener searchListener, NBContext context) {
        super();
        listener = searchListener;
    }

    /**
     * Releases the references to the last request and the listener.
     */
    public void cleanUpAfterLastSearch() {
        // Callbacks that arrive after this call find no listener.
        request = null;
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
    public void onFailure(NetListener request, NBException e) {
        inProgress = false;
        listener.onRequestError(e, this);
    }

    @Override
    public void onReply(NetListener request, DataNode reply) {
        // Any reply clears inProgress without comparing it to the current request.
        inProgress = false;
        try {
            FuelSearchResults results;
            POISearchParameters param = this.request.getSearchParameters();
            if (!param.wantDetailsData()) {
                results = PoiParser.parseSearchResultWithFuel(reply, this.request);
                results.setResultState(parseState(reply));
                results.setExhausted(parseExhausted(reply));
                results.setSpellingSuggestion(PoiParser.parseSpellingSuggestion(reply));
            } else {
                results = PoiParser.parsePoiDetails(reply, this.request, param.getPOI());
                results.setResultState(parseState(reply));
            }
            listener.onLocalSearch(results, this);
            listener.onRequestComplete(this);
        } catch (Exception e) {
            Debug.log("Internal Exception on Local Search Handling", Debug.DEBUG_SOURCE_LOCAL_SEARCH,
                    Debug.DEBUG_LEVEL_SEVERE);
            Debug.log(e, Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_SEVERE);
            listener.onRequestError(new NBException(NBException.NE_INTERNAL_ERROR, e), this);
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
        // The request is dropped after cancelling, and inProgress is cleared even when nothing was
        // running.
        if (inProgress && request != null) {
            request.start();
            request = null;
        }
        inProgress = false;
    }

    /**
     * Initialize a local search request, put this request into execution queue, return without
     * waiting for its completion.
     * 
     * @param parameter Local Search parameter
     * @see POISearchParameters
     */
    @Override
    public void startRequest(POISearchParameters parameter) {
        if (inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        inProgress = true;
        // construct the search upload message
        request = new POISearchRequest(parameter, this);
        listener.onRequestStart(this);
        // put it into execution queue
        request.reset();
    }
}
