/*
 * Runs one raster map request at a time and relays its transport events to a RasterMapListener.
 * startRequest creates a RasterMapHandler2 that reports back to this object. onReply reads that
 * handler's result and delivers the map, search information and traffic data before signalling
 * completion. requestInProgress is cleared in the success, failure, reply and cancel callbacks
 * before the listener runs.
 */
package sdk;

import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.map.RasterMapHandler;
import com.jalnetec.nb.map.RasterMapListener;
import com.jalnetec.nb.map.RasterMapParameters;

public class RasterMapRequestHandler extends RasterMapHandler implements TransactionListener {

    private boolean requestInProgress;
    private RasterMapListener mapListener;
    private RasterMapHandler2 dataRequest;

    /**
     * The context is only checked for validity and is not kept. A null listener is rejected
     * because every callback uses it without a check.
     */
    public RasterMapRequestHandler(RasterMapListener rasterMapListener, NBContext context) {
        if (context == null || !context.isValid()) {
            throw new IllegalArgumentException("Invalid Context");
        }
        if (rasterMapListener == null) {
            throw new IllegalArgumentException("Map listener cannot be null");
        }
        mapListener = rasterMapListener;
    }

    public void release() {
    }

    @Override
    public void onSuccess(NetListener transaction) {
        requestInProgress = false;
        mapListener.onRequestCancelled(this);
    }

    @Override
    public void onStatus(NetListener transaction, int status) {
        mapListener.onRequestProgress(status, this);
    }

    @Override
    public void onFailure(NetListener transaction, NBException exception) {

        requestInProgress = false;
        mapListener.onRequestError(exception, this);
    }

    @Override
    public void onReply(NetListener transaction, DataNode node) {
        try {
            // Any exception while reading or delivering the result, including one thrown by the
            // listener's onMap, becomes an internal-error NBException passed to onRequestError.
            requestInProgress = false;
            RasterMapInfoImpl mapInfo = dataRequest.getResult();
            POISearchInformation info = mapInfo.getSearchInformation();
            // The traffic result wraps the extras field of the same map result.
            TrafficSearchResult trafficResult = new TrafficSearchResult(mapInfo.extras);
            mapListener.onMap(mapInfo, info, trafficResult, this);
            mapListener.onRequestComplete(this);
        } catch (Exception e) {
            Debug.log("Internal Exception on Map Handling", Debug.DEBUG_SOURCE_MAP, Debug.DEBUG_LEVEL_SEVERE);
            Debug.log(e, Debug.DEBUG_SOURCE_MAP, Debug.DEBUG_LEVEL_SEVERE);
            mapListener.onRequestError(new NBException(NBException.NE_INTERNAL_ERROR, e), this);
        }
    }

    @Override
    public void onCancel(NetListener transaction) {

        requestInProgress = false;
        mapListener.onRequestTimedOut(this);
    }

    @Override
    public void cancelRequest() {
        if (requestInProgress) {
            requestInProgress = false;
            dataRequest.start();
        }
    }

    @Override
    public boolean isRequestInProgress() {
        return requestInProgress;
    }

    @Override
    public void startRequest(RasterMapParameters rasterMapParameters) {
        // This check comes before the parameter check, so a call during a running request throws
        // IllegalStateException even when the parameters are null.
        if (requestInProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        if (rasterMapParameters == null) {
            throw new IllegalArgumentException("Map parameter cannot be null");
        }
        dataRequest = new RasterMapHandler2(rasterMapParameters, this);
        // The flag is set before onRequestStart, so the listener already sees isRequestInProgress
        // return true.
        requestInProgress = true;
        mapListener.onRequestStart(this);
        dataRequest.reset();
    }
}
