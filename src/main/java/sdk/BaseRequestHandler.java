/*
 * Shared base for request handlers that allows one request at a time through the requestInProgress
 * flag and turns network transaction callbacks into NBHandlerListener events. executeRequest sets
 * the flag and reports the start. The transaction callbacks onSuccess, onFailure and onCancel
 * clear the flag before telling the listener. Subclasses can use parseResult to read a reply's
 * iter-result child and notifyRequestResult to report completion or an error.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;

public abstract class BaseRequestHandler implements NBHandler, TransactionListener
{
  protected boolean requestInProgress;
  CouponRequest2 currentRequest;
  NBHandlerListener listener;
  NBContext context;

  public BaseRequestHandler(NBHandlerListener listener, NBContext context)
  {
    this.listener = listener;
    this.context = context;
  }

  public CursorState parseResult(DataNode query) {
    return CursorState.parse(NodeUtils.getSingleChild(query, "iter-result"));
  }

  public void resetRequestState() {
    requestInProgress = false;
  }

  /**
   * A null exception means the request completed.
   */
  public void notifyRequestResult(NBException exception) {
    if (exception != null) {
      listener.onRequestError(exception, this);
    } else
      listener.onRequestComplete(this);
  }

  @Override
  public void onSuccess(NetListener transaction)
  {
    requestInProgress = false;
    listener.onRequestCancelled(this);
  }

  @Override
  public void onStatus(NetListener transaction, int status)
  {
    listener.onRequestProgress(status, this);
  }

  @Override
  public void onFailure(NetListener transaction, NBException exception)
  {
    requestInProgress = false;
    listener.onRequestError(exception, this);
  }

  public void executeRequest(CouponRequest2 request) {
    // Rejects overlapping calls. The flag is cleared only by the callbacks, resetRequestState or
    // cancelRequest, so one of these must run before the next executeRequest.
    if (requestInProgress) {
      throw new IllegalStateException("Another request is in progress.");
    }
    requestInProgress = true;
    currentRequest = request;
    listener.onRequestStart(this);
    if (currentRequest != null)
      currentRequest.reset();
  }

  @Override
  public void onCancel(NetListener transaction)
  {
    requestInProgress = false;
    listener.onRequestTimedOut(this);
  }

  @Override
  public void cancelRequest()
  {
    if ((requestInProgress) && (currentRequest != null)) {
      currentRequest.start();
      currentRequest = null;
    }
    requestInProgress = false;
  }

  @Override
  public boolean isRequestInProgress() {
    return requestInProgress;
  }
}
