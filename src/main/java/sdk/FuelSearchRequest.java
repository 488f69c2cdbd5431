package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.data.PoiParser;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.fuel.FuelSearchHandler;
import com.jalnetec.nb.search.fuel.FuelSearchListener;
import com.jalnetec.nb.search.fuel.FuelSearchParameters;

/**
 * Fuel search request.
 */
public class FuelSearchRequest extends FuelSearchHandler implements TransactionListener {

	/**
	 * Used for sending the request and handling the output
	 */
	private SecondarySearchRequest search;
	/**
	 * Who to notify of the results of the search
	 */
	private FuelSearchListener listener;

	/**
	 * Construct the request
	 * 
	 * @param listener
	 *            to notify of the search results or errors
	 * @param context
	 *            not used
	 */
	public FuelSearchRequest(FuelSearchListener listener, NBContext context) {
		// The context is ignored and search stays null until startRequest.
		this.listener = listener;
	}

	/**
	 * Drops the references held by this handler.
	 */
	public void release() {
		search = null;
		listener = null;
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.nb.internal.network.TransactionListener#onSuccess(com.jalnetec.nb.internal.network.NetListener)
	 */
	@Override
	public void onSuccess(NetListener request) {
		// A successful transaction is reported to the listener as a cancellation; the reply itself
		// is handled in onReply.
		listener.onRequestCancelled(this);
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.nb.internal.network.TransactionListener#onStatus(com.jalnetec.nb.internal.network.NetListener, int)
	 */
	@Override
	public void onStatus(NetListener request, int percentDone) {
		listener.onRequestProgress(percentDone, this);
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.nb.internal.network.TransactionListener#onFailure(com.jalnetec.nb.internal.network.NetListener, com.jalnetec.nb.NBException)
	 */
	@Override
	public void onFailure(NetListener request, NBException e) {
		// inProgress is cleared before notifying, so the listener may start a new request from the
		// callback.
		inProgress = false;
		listener.onRequestError(e, this);
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.nb.internal.network.TransactionListener#onReply(com.jalnetec.nb.internal.network.NetListener, sdk.DataNode)
	 */
	@Override
	public void onReply(NetListener request, DataNode data) {
		try {
			inProgress = false;
			// Any parse or listener exception below is reported as error 66, not passed to the
			// network layer.
			FuelSearchResults results = PoiParser.parseSearchResult(data,
					search);			
			results.setResultState(parseState(data));
			results.setExhausted(parseExhausted(data));
			listener.onFuelSearch(results, this);
			listener.onRequestComplete(this);
		} catch (Exception e) {
			Debug.log("Internal Exception on Fuel Search Handling", Debug.DEBUG_SOURCE_FUEL_SEARCH,
					Debug.DEBUG_LEVEL_SEVERE);
			Debug.log(e, Debug.DEBUG_SOURCE_FUEL_SEARCH, Debug.DEBUG_LEVEL_SEVERE);
			listener.onRequestError(new NBException(NBException.NE_INTERNAL_ERROR, e),
					this);
		}

	}

	/* (non-Javadoc)
	 * @see com.jalnetec.nb.internal.network.TransactionListener#onCancel(com.jalnetec.nb.internal.network.NetListener)
	 */
	@Override
	public void onCancel(NetListener request) {
		// A cancelled transaction is reported as a timeout.
		inProgress = false;
		listener.onRequestTimedOut(this);
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.nb.search.fuel.FuelSearchHandler#cancelRequest()
	 */
	@Override
	public void cancelRequest() {
		// Only a running search is cancelled; inProgress is cleared in either case.
		if (inProgress && search != null) {
			search.start();
			search = null;
		}

		inProgress = false;

	}

	/* (non-Javadoc)
	 * @see com.jalnetec.nb.search.fuel.FuelSearchHandler#startRequest(com.jalnetec.nb.search.fuel.FuelSearchParameters)
	 */
	@Override
	public void startRequest(FuelSearchParameters params) {
		// Only one request at a time; a second start throws until the first ends or is cancelled.
		if (inProgress) {
			throw new IllegalStateException("Another request is in progress");
		} else {
			inProgress = true;
		}

		// The search must exist before onRequestStart, so a cancel from that callback can reach
		// it.
		search = new SecondarySearchRequest(params, this);
		listener.onRequestStart(this);
		search.reset();
	}


}
