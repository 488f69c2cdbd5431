/*
 * Runs one metadata manifest request at a time and relays its network events to a
 * ResponseHandlerListener. start creates a MetadataManifestHandler that calls back into this
 * object, marks the request busy, tells the listener and then calls reset on the task. onReply
 * passes the task's datasets to handleResponse before calling onRequestComplete. Every callback
 * except onStatus clears the shared inProgress flag, which gates both a new start and
 * cancelRequest.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;

/**
 * ManifestHandler is a handler for Metadata Handler  
 * async requests.
 * <br><p>
 */
public class ManifestHandler implements NBHandler, TransactionListener {

    /**
     * Null until the first start, and read by onReply and cancelRequest; cancelRequest only
     * touches it while inProgress is true, which start sets after assigning it.
     */
    private MetadataManifestHandler task;
    private ResponseHandlerListener listener;
    private boolean inProgress;

    /**
     * Constructor.
     *
     */
    public ManifestHandler(ResponseHandlerListener listener, NBContext ctx)
    {
        // The context is validated but not kept.
        if ((listener == null) || (ctx == null) || (!ctx.isValid())) {
            throw new IllegalArgumentException("Input parameter is invalid");
        }
        this.listener = listener;
    }

    /**
     * Factory method to create ManifestHandler.
     * @param listener ResponseHandlerListener listener
     * @param ctx NBContext
     * @return ManifestHandler
     */
    public static ManifestHandler create(ResponseHandlerListener listener, NBContext ctx)
    {
        return (new ManifestHandler(listener,ctx));
    }

    /**
     * TransactionListener implementation.
     */
    @Override
    public void onSuccess(NetListener netListener) {
        inProgress = false;
        listener.onRequestCancelled(this);
    }

    /**
     * TransactionListener implementation.
     */
    @Override
    public void onStatus(NetListener netListener, int status) {
        listener.onRequestProgress(status, this);
    }

    /**
     * TransactionListener implementation.
     */
    @Override
    public void onFailure(NetListener netListener, NBException nbe) {
        inProgress = false;
        listener.onRequestError(nbe,this);
    }

    /**
     * TransactionListener implementation.
     */
     @Override
     public void onReply(NetListener netListener, DataNode node) {
        // An exception from getDatasets, handleResponse or onRequestComplete is logged at severe
        // level and reported through onRequestError as an internal-error NBException. The flag is
        // cleared first, so it stays false on both paths.
        try {
            inProgress = false;
            listener.handleResponse(task.getDatasets(),this);
            listener.onRequestComplete(this);
        } catch (Exception e) {
            Debug.log("Internal exception on Manifest handling", Debug.DEBUG_SOURCE_METADATASOURCE, Debug.DEBUG_LEVEL_SEVERE);
            Debug.log(e, Debug.DEBUG_SOURCE_METADATASOURCE, Debug.DEBUG_LEVEL_SEVERE);
            listener.onRequestError(new NBException(NBException.NE_INTERNAL_ERROR,e), this);
        }
    }

    @Override
    public void onCancel(NetListener netListener) {
        inProgress = false;
        listener.onRequestTimedOut(this);
    }

    @Override
    public void cancelRequest() {
        if (this.inProgress) {
            this.inProgress = false;
            task.start();
        }
    }

    /**
     *
     * @param request StartRequest.
     * @throws IllegalArgumentException If request is null.
     * @throws IllegalStateException If another request is already in progress.
     */
    public void start(ItemList request) {
        // Busy state is checked before the argument, so a null request during a running one gets
        // IllegalStateException.
        if (inProgress)
            throw new IllegalStateException("Another request is in progress");

        if (request == null)
            throw  new IllegalArgumentException("Invalid input parameter");

        task = new MetadataManifestHandler(request, this);
        // Raised before onRequestStart so the listener already sees the request as in progress.
        inProgress = true;
        listener.onRequestStart(this);
        task.reset();
    }

	/* (non-Javadoc)
	 * @see com.jalnetec.nb.NBHandler#isRequestInProgress()
	 */
	@Override
	public boolean isRequestInProgress() {
		return inProgress;
	}
}
