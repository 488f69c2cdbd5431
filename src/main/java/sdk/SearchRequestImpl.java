package sdk;

import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.SearchParameters;

class SearchRequestImpl extends SearchPoiRequest {
	
	/**
	 * Constructs a <code>SearchRequestImpl</code> instance for communicating
	 * with the Search service.
	 * 
	 * @param searchParam
	 *            contains information pertinent to a search.
	 * @param listener
	 *            listens for events for this communication.
	 */
	SearchRequestImpl(SearchParameters searchParam,
			TransactionListener listener) {
		// Adds nothing to its parent; it exists to give the type a name in this package.
		super(searchParam, listener);
	}
}
