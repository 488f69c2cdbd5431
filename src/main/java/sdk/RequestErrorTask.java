/*
 * A queued task that passes an error to the owning manager's download status listener with a null
 * handler, and does nothing when no listener is set.
 */
package sdk;

import com.jalnetec.nb.NBException;

class RequestErrorTask extends ValueHolder {
    final EnhancedDataManagerImpl owner;

    final NBException error;

    RequestErrorTask(EnhancedDataManagerImpl manager, NBException exception) {
        super();
        owner = manager;
        error = exception;
    }

    @Override
    public void doWork() {
        if (owner.downloadStatusListener != null) {
            owner.downloadStatusListener.onRequestError(error, null);
        }
    }
}
