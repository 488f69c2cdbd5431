/*
 * A package-private SearchPoiRequest built from search parameters and a transaction listener,
 * adding no behaviour of its own.
 */
package sdk;

import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.nb.internal.network.TransactionListener;

class SearchTask extends SearchPoiRequest {
    
    SearchTask(SearchParameters params, TransactionListener handler) {
        super(params, handler);
    }

}
