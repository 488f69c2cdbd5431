/*
 * Base for network requests that forwards transport callbacks to an NBHandlerListener, passing
 * itself as the request, and tracks an in-progress flag.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandlerListener;
import com.jalnetec.nb.analytics.StatisticsHandler;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;

public abstract class BaseNetworkRequest extends StatisticsHandler implements TransactionListener {

    protected NBHandlerListener listener;
    /**
     * Cleared by the success, failure and cancel callbacks; nothing in this class sets it to true.
     */
    protected boolean inProgress;

    /**
     * The context is only validated, not stored; a null listener or a null or invalid context
     * throws IllegalArgumentException.
     */
    public BaseNetworkRequest(NBHandlerListener listener, NBContext context) {
        if (listener == null || context == null || !context.isValid()) {
            throw new IllegalArgumentException("Input parameter(s) are invalid");
        }
        this.listener = listener;
    }

    public void onStart() {
    }

    @Override
    public void onSuccess(NetListener netListener) {
        inProgress = false;
        listener.onRequestCancelled(BaseNetworkRequest.this);
    }

    @Override
    public void onStatus(NetListener netListener, int statusType) {
        // Progress callbacks leave inProgress unchanged.
        listener.onRequestProgress(statusType, BaseNetworkRequest.this);
    }

    @Override
    public void onFailure(NetListener netListener, NBException exception) {
        inProgress = false;
        listener.onRequestError(exception, BaseNetworkRequest.this);
    }

    @Override
    public void onCancel(NetListener netListener) {
        inProgress = false;
        listener.onRequestTimedOut(BaseNetworkRequest.this);
    }

    @Override
    public boolean isRequestInProgress() {
        return inProgress;
    }
}
