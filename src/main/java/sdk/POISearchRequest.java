/*
 * Narrows the inherited search parameters to POISearchParameters, the type that the constructor
 * accepts.
 */
package sdk;

import com.jalnetec.nb.search.poi.POISearchParameters;
import com.jalnetec.nb.internal.network.TransactionListener;

class POISearchRequest extends SearchPoiRequest
{

  POISearchRequest(POISearchParameters parameters, TransactionListener listener)
  {
    super(parameters, listener);
  }

  public POISearchParameters getSearchParameters()
  {
    return (POISearchParameters)searchParams;
  }
}
