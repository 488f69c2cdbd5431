/*
 * SearchPoiRequest subtype adding no behaviour; its constructor only forwards the parameters and
 * listener.
 */
package sdk;

import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.SearchParameters;

class PoiSearchRequest extends SearchPoiRequest {

    PoiSearchRequest(SearchParameters params, TransactionListener listener) {
        super(params, listener);
    }
}
