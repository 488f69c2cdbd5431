/*
 * Runs one authentication request at a time and relays its network events to an AuthListener.
 * startRequest builds an AuthRequest that reports back to this handler, sets the in-progress flag,
 * notifies the listener and then calls reset on the task. The TransactionListener callbacks map
 * each network event to a listener call. The inProgress flag is the only state the methods share,
 * and it gates both a new start and cancelRequest.
 */
package sdk;

import com.jalnetec.ab.auth.AuthHandler;
import com.jalnetec.ab.auth.AuthListener;
import com.jalnetec.ab.auth.AuthParameters;
import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;

/**
 * AuthRequestHandler  is a handler for processing authentication request. 
 * The actual authentication implementation is provided by AuthRequest.
 * 
 *
 */

public class AuthRequestHandler extends AuthHandler implements TransactionListener {

    /**
     * Set by the latest startRequest; onReply reads its auth information, so a reply can only be
     * handled after a start.
     */
    private AuthRequest task;
    private AuthListener listener;
    private boolean inProgress;

    /**
     * Constructor
     * @param listener Authentication listener
     * @param ctx NBContext
     */
    public AuthRequestHandler (AuthListener listener, NBContext ctx) {
         // The context is only validated here and is never stored; an invalid context fails
         // construction just like a null one.
         if ((listener == null) || (ctx == null) || (!ctx.isValid())) {
            throw new IllegalArgumentException("Input parameter(s) are invalid");
        }
        this.listener = listener;
    }

    @Override
    public void startRequest (AuthParameters param) throws IllegalStateException {
        // The busy check comes before the null check, so a null parameter during a running request
        // raises IllegalStateException, not IllegalArgumentException.
        if (inProgress) {
            throw new IllegalStateException("Another request is in progress");
        }
        if (null == param) {
            throw new IllegalArgumentException("Invalid input parameter");
        } else {
            task = new AuthRequest(param, this);
            // The flag is raised before the listener hears of the start, so isRequestInProgress
            // already reports true inside onRequestStart.
            inProgress = true;
            listener.onRequestStart(this);
            task.reset();
        }
    }

    public void reset() {
    }

    /**
     * TransactionListener implementation
     */
    @Override
    public void onSuccess(NetListener netListener) {
         inProgress = false;
        listener.onRequestCancelled(this);
    }

    /**
     * TransactionListener implementation
     */
    @Override
    public void onStatus(NetListener netListener, int status) {
        listener.onRequestProgress(status, this);
    }

    /**
     * TransactionListener implementation
     */
    @Override
    public void onFailure(NetListener netListener, NBException nbe) {
         inProgress = false;
        listener.onRequestError(nbe, this);
    }

    /**
     * TransactionListener implementation
     */
    @Override
    public void onReply(NetListener netListener, DataNode node) {
         // Both listener calls share one try block. If reading the auth information, onAuth or
         // onRequestComplete throws, the error is logged and handed to onRequestError as an
         // NBException. The flag is cleared first, so it ends false either way.
         try {
            inProgress = false;
             listener.onAuth(task.getAuthInformation() ,this);
             listener.onRequestComplete(this);
        } catch (Exception e) {
            Debug.log("Internal Exception on Auth Handling", 8388608L, (byte) 2);
            Debug.log(e, 8388608L, (byte) 2);
            listener.onRequestError(new NBException(66,e), this);
        }
    }

    /**
     * TransactionListener implementation
     */
    @Override
    public void onCancel(NetListener netListener) {
        inProgress = false;
        listener.onRequestTimedOut(this);
    }

    @Override
    public boolean isRequestInProgress() {
        return inProgress;
    }

    @Override
    public void cancelRequest() {
        if (this.inProgress) {
             this.inProgress = false;
            task.start();
        }
    }
}
