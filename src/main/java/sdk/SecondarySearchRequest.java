/*
 * Another SearchPoiRequest subtype with no added behaviour; its constructor forwards parameters
 * and listener unchanged.
 */
package sdk;

import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.search.SearchParameters;

class SecondarySearchRequest extends SearchPoiRequest {

    SecondarySearchRequest(SearchParameters params, TransactionListener listener) {
        super(params, listener);
    }
}
