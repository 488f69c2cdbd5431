/*
 * Runs one ERS request at a time and relays its network events to an ERSListener. startRequest
 * wraps the parameters in an ErsRequest that reports back to this object as its
 * TransactionListener. The transaction callbacks then clear the in-progress flag and pass an
 * outcome to the listener. That flag is the only guard against overlapping requests, so every
 * terminal callback resets it.
 */
package sdk;

import com.jalnetec.ab.ers.ERSHandler;
import com.jalnetec.ab.ers.ERSListener;
import com.jalnetec.ab.ers.ERSParameters;
import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;

public class ErsRequestHandler extends ERSHandler implements TransactionListener
{
    private boolean requestInProgress;
    private ErsRequest request;
    private ERSListener listener;

    /**
     * The context is only validated, never kept; a null listener or a null or invalid context
     * fails fast, so later callbacks can use listener without checks.
     */
    public ErsRequestHandler(ERSListener listener, NBContext context)
    {
        if (listener == null || context == null || !context.isValid())
        {
            throw new IllegalArgumentException("Input parameter is invalid");
        }

        this.listener = listener;
    }

    @Override
    public void onSuccess(NetListener source)
    {
        requestInProgress = false;
        listener.onRequestCancelled(this);
    }

    @Override
    public void onStatus(NetListener source, int totalBytes)
    {
        listener.onRequestProgress(totalBytes, this);
    }

    @Override
    public void onFailure(NetListener source, NBException exception)
    {
        requestInProgress = false;
        listener.onRequestError(exception, this);
    }

    @Override
    public void onReply(NetListener source, DataNode data)
    {
        // Any exception from reading ERS information or from the listener is logged and reported
        // to the listener as an internal NBException, so a failing reply still ends in an error
        // callback.
        try
        {
            requestInProgress = false;
            listener.onERSInformation(request.getErsInformation(), this);
            listener.onRequestComplete(this);
        }
        catch (Exception e)
        {
            Debug.log("Internal exception on ERS handling", Debug.DEBUG_SOURCE_PROFILE, Debug.DEBUG_LEVEL_SEVERE);
            Debug.log(e, Debug.DEBUG_SOURCE_PROFILE, Debug.DEBUG_LEVEL_SEVERE);
            listener.onRequestError(new NBException(NBException.NE_INTERNAL_ERROR, e), this);
        }
    }

    @Override
    public void onCancel(NetListener source)
    {
        requestInProgress = false;
        listener.onRequestTimedOut(this);
    }

    @Override
    public void cancelRequest()
    {
        if (requestInProgress)
        {
            requestInProgress = false;
            request.start();
        }
    }

    @Override
    public boolean isRequestInProgress()
    {
        return requestInProgress;
    }

    @Override
    public void startRequest(ERSParameters ersParameter)
    {
        // Checked before the argument, so a call during a live request fails with
        // IllegalStateException even when the parameters are null.
        if (requestInProgress)
        {
            throw new IllegalStateException("Another request is in progress");
        }

        if (ersParameter == null)
        {
            throw new IllegalArgumentException("Invalid input parameter");
        }

        request = new ErsRequest(ersParameter, this);
        // Set before onRequestStart, so listener code that calls isRequestInProgress from that
        // callback sees true.
        requestInProgress = true;
        listener.onRequestStart(this);
        request.reset();
    }

}
