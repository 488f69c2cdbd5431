/*
 * Callback for trip time range results; onResultDetails also passes the handler that produced the
 * range.
 */
package sdk;

import com.jalnetec.nb.NBHandlerListener;

public interface ResultListener extends NBHandlerListener {
    void onResult(TripTimeRange traffictimerange);

    void onResultDetails(TripTimeRange traffictimerange, RequestHandler requesthandler);
}
