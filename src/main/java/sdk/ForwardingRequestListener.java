/*
 * Base request that lets NetRequest handle success, status, failure and cancel events first, then
 * passes each event on to the TransactionListener given at construction; replies are left to
 * subclasses.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.internal.network.TransactionListener;

public abstract class ForwardingRequestListener extends NetRequest {

    /** Receives every forwarded event. */
    protected TransactionListener listener;

    /**
     * The listener is stored without a check, so a null listener only fails when the first event
     * is forwarded.
     */
    public ForwardingRequestListener(TransactionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(NetListener netListener ) {
        super.onSuccess(netListener);
        listener.onSuccess(netListener);
    }

    @Override
    public void onStatus(NetListener netListener, int percentageDone) {
        super.onStatus(netListener, percentageDone);
        listener.onStatus(netListener,percentageDone);

    }

    @Override
    public void onFailure(NetListener netListener, NBException nbException) {
        super.onFailure(netListener,nbException);
        listener.onFailure(netListener, nbException);

    }

    @Override
    public void onCancel(NetListener netListener) {
        super.onCancel(netListener);
        listener.onCancel(netListener);
    }
}
