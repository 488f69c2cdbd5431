/*
 * Runs suggestion searches for one listener and relays network events to it. startRequest replaces
 * the single request held in activeRequest; it, cancelRequest and onReply are synchronized, so
 * request changes and reply handling do not overlap. A reply is parsed into suggestion information
 * and handed to the listener, followed by a completion notice; any exception on that path becomes
 * an internal-error NBException routed through onFailure.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.data.SuggestionParser;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.singlesearch.SingleSearchHandler;
import com.jalnetec.nb.search.singlesearch.SingleSearchParameters;
import com.jalnetec.nb.search.singlesearch.SuggestionSearchInformation;
import com.jalnetec.nb.search.singlesearch.SuggestionSearchListener;

public class SuggestionSearchRequestHandler extends SingleSearchHandler implements TransactionListener{

	private SuggestionSearchListener listener;
	private SingleSearchRequest activeRequest;
	
	public SuggestionSearchRequestHandler(SuggestionSearchListener list, NBContext ct){
        // A null listener is rejected at once, since every callback below calls it without a
        // check.
        if (list!=null){
    		listener = list;
        }else{
            throw new IllegalArgumentException("suggestion search listener parameter is null");
        }
	}
	
	@Override
	public void onSuccess(NetListener transaction) {
		listener.onRequestCancelled(this);
	}

	@Override
	public void onStatus(NetListener transaction, int bytesSent) {
		listener.onRequestProgress(bytesSent,this);
	}

	@Override
	public void onFailure(NetListener transaction, NBException exception) {
		// With a transaction, the listener first gets the keyword-carrying error callback and then
		// always the plain one, so one failure produces two calls.
		if (transaction!=null){
			listener.onRequestError(exception,this,((SingleSearchRequest)transaction).getKeyword());
		}
		listener.onRequestError(exception,this);		
	}

	@Override
	public synchronized void onReply(NetListener txn, DataNode xe) {
		// The cast expects every transaction passed here to be a SingleSearchRequest.
		SingleSearchRequest request = (SingleSearchRequest) txn;
		
		// Replies are parsed only while the request is not cancelled.
		if (!request.isCancelled()) {
			SuggestionSearchInformation suggestionSearchInfo = null;
			try {
				// Parsing uses the request as context; if parsing or onSuggestionSearch throws,
				// the catch below reports it and onRequestComplete is not called.
				suggestionSearchInfo = SuggestionParser.parseSuggestionInfo(xe, request);
				Debug.log("requestComplete : SuggestionSearchHandlerImpl", Debug.DEBUG_SOURCE_SINGLE_SEARCH);
				listener.onSuggestionSearch(suggestionSearchInfo, this);
				listener.onRequestComplete(this);
			} catch (Exception e) {
				Debug.log("Internal Exception on Suggestion Search Handling", Debug.DEBUG_SOURCE_SINGLE_SEARCH, Debug.DEBUG_LEVEL_SEVERE);
				Debug.log(e, Debug.DEBUG_SOURCE_SINGLE_SEARCH, Debug.DEBUG_LEVEL_SEVERE);
				// A reply that cannot be handled is reported as an error with code 66.
				onFailure(request, new NBException(NBException.NE_INTERNAL_ERROR, e));
			} 
		}
	}

	@Override
	public void onCancel(NetListener transaction) {
		if (transaction!=null){
			listener.onRequestTimedOut(this, ((SingleSearchRequest)transaction).getKeyword());
		}
		listener.onRequestTimedOut(this);
	}

	@Override
	public synchronized void cancelRequest() {
		if (activeRequest != null) {
			activeRequest.start();
			activeRequest = null;
		}
	}

	@Override
	public synchronized void startRequest(SingleSearchParameters parameter) {
		if (activeRequest != null) {
			activeRequest.start();
		}
		activeRequest = new SingleSearchRequest(parameter, this, 2);
		listener.onRequestStart(this);
		Debug.log("startRequest : SuggestionSearchHandlerImpl", Debug.DEBUG_SOURCE_SINGLE_SEARCH);
		activeRequest.reset();
	}
}
