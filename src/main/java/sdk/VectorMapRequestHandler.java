/*
 * Fetches vector map tiles into a cache and reports events to an HcHandlerListener. startRequest
 * runs only when no request is in progress and the cache has pending tiles, creating a
 * VectorTileRequest for them. onReply adds every vector-tile in the reply to the cache, hands the
 * cache to the listener and clears the in-progress state. release cancels any active request,
 * drops the listener and property and disposes the cache.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.DataVectorTile;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.navigation.VectorMapHandler;
import com.jalnetec.nb.navigation.VectorMapInformation;
import com.jalnetec.nb.navigation.VectorMapProperty;

import java.util.Enumeration;

public class VectorMapRequestHandler extends VectorMapHandler implements TransactionListener {

	private VectorMapCache tiles;
	private VectorMapProperty property;
	/**
	 * Set only when startRequest actually starts work; cleared by a successful reply, failure,
	 * cancel, success and cancelRequest.
	 */
	private boolean requestInProgress;
	private HcHandlerListener listener;
	private VectorTileRequest activeRequest;

	public VectorMapRequestHandler(VectorMapProperty property, HcHandlerListener listener) {
	    this.property = property;
		this.listener = listener;
		// Built from the same property; its pendingCount decides whether startRequest does
		// anything.
		this.tiles = new VectorMapCache(property);
	}

	public void reset() {
	}

	@Override
	public void onCancel(NetListener netListener) {
	    requestInProgress = false;
	    if (listener != null) {
	    	listener.onRequestTimedOut(this);
        }
	}

	@Override
	public void onSuccess(NetListener netListener) {
	    requestInProgress = false;
	    if (listener != null) {
	    	listener.onRequestCancelled(this);
        }
	}

	@Override
	public void onStatus(NetListener netListener, int status) {
	    if (listener != null) {
	    	listener.onRequestProgress(status, this);
        }
	}

	@Override
	public void onFailure(NetListener netListener, NBException error) {
	    requestInProgress = false;
	    if (listener != null) {
	        listener.onRequestError(error, this);
        }
	}

	@Override
	public void onReply(NetListener netListener, DataNode reply) {
		try {
			// Tiles accumulate in the shared cache. If parsing throws, requestInProgress stays set
			// and an internal error is reported instead.
			Enumeration responseTiles = reply.getChildrenByName("vector-tile");
			while (responseTiles.hasMoreElements()) {
				DataNode tileNode = (DataNode)responseTiles.nextElement();
				DataVectorTile tile  = new DataVectorTile(tileNode);
                tiles.addTile(tile);
			}
			if (listener != null) {
				listener.onRequestComplete(this);
				listener.handleHcResult(tiles, this);
			}
			activeRequest = null;
			requestInProgress = false;
		} catch (Exception ex) {
	         Debug.log("Internal Exception on Map Handling", Debug.DEBUG_SOURCE_MAP, Debug.DEBUG_LEVEL_SEVERE);
	         Debug.log(ex, Debug.DEBUG_SOURCE_MAP, Debug.DEBUG_LEVEL_SEVERE);
	         listener.onRequestError(new NBException(NBException.NE_INTERNAL_ERROR, ex),this);
		}
	}

	public void setListener(HcHandlerListener listener) {
		this.listener = listener;
	}

    public VectorMapProperty getProperty() {
        return property;
    }

	public void release() {
        // After release the handler holds no listener, property or cache, so it must not be
        // started again.
        if (activeRequest != null) {
            this.cancelRequest();
            activeRequest.release();
            activeRequest = null;
        }
        listener = null;
        property = null;
        if (tiles != null) {
        	tiles.dispose();
        	tiles = null;
        }
	}

    @Override
    public void cancelRequest() {
        if (requestInProgress) {
            requestInProgress = false;
            activeRequest.start();
        }
    }

    @Override
    public VectorMapInformation getVectorMap() {
        return tiles;
    }

    @Override
    public boolean isRequestInProgress() {
        return requestInProgress;
    }

    @Override
    public void startRequest() throws IllegalStateException {
        // starting a new request
        if (requestInProgress) {
            // A second start while one is running is rejected. With nothing pending, the call does
            // nothing and no start event is sent.
            throw new IllegalStateException();
        }
        if (tiles.pendingCount() > 0) {
            requestInProgress = true;
            activeRequest = new VectorTileRequest(property, tiles, this);
            if (listener != null) {
            	listener.onRequestStart(this);
            }
            activeRequest.reset();
        }
    }

}
