/*
 * Reports the outcome of an operation on a data item: success, failure with its exception, or
 * success with a size. Each call passes a boolean flag and the item's identifier.
 */
package sdk;

import com.jalnetec.nb.NBException;

public interface ResultCallback {
    public void onCompleted(boolean question, DataItemIdentifier id);

    public void onFailed(boolean question, DataItemIdentifier id, NBException e);

    public void onCompletedWithSize(boolean question, DataItemIdentifier id, long fz);
}
