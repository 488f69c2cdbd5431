/*
 * Declares what a network request offers the transport. It has a one-byte request id that can be
 * set and tested, plus response, progress, raw-response, error and packet callbacks. It also
 * supplies the timeout, servlet name and query to send, and the sent, timed-out, cancelled and
 * retryable states. Status constants number the outcomes from 0 to 5. Results arrive as a Vector
 * through onResults and are read back through getResults.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.nb.NBException;
import com.jalnetec.util.stream.StreamException;

import java.util.Vector;

import sdk.DataNode2;

public abstract class NetListener {
     public static final int FLAG_RETRY = 0x01;
     public static final int FLAG_CACHE = 0x01;
    
     public static final int STATUS_SUCCESS = 0;
     public static final int STATUS_FAILED = 1;
     public static final int STATUS_TIMEOUT = 2;
     public static final int STATUS_CANCELLED = 3;
     public static final int STATUS_PENDING = 4;
     public static final int STATUS_UNKNOWN = 5;
    
     protected abstract void setRequestId(final byte id);
     
     protected abstract boolean hasRequestId(final byte id);
     
     public abstract void onResponse(final NetResponse response);
     
     public abstract void onProgress(final float progress);

     protected abstract void onError(final NBException error);
     
     protected abstract void onInternalError(final NBException error);
     
     public abstract void onRawResponse(final NetResponse response);
     
     protected abstract byte getRequestId();
     
     protected abstract void onPacket(final TransactionOutput packet) throws StreamException;
     
     protected abstract int getTimeout();
     
     protected abstract String getServletName();
     
     protected abstract DataNode2 getQuery();
     
     /**
      * Takes the current time from the caller instead of reading a clock itself.
      */
     protected abstract boolean isTimedOut(final long currentTime);
     
     protected abstract void markSent();
     
     protected abstract void onCancelled();
     
     protected abstract boolean isCancelled();
     
     protected abstract boolean isRetryable();

     protected abstract void onTimedOut();
    
     protected abstract void onRetry();
     
     public abstract void setCompressed();
     
     /**
      * Takes the finished response. NetRequest routes onRawResponse to this method through a task
      * on the execution thread.
      */
     public abstract void deliverResponse(NetResponse response);

     public abstract void clearCompressed();
     
     /**
      * Called when results have been received for a request.
      * 
      * @param results A {@link Vector} containing the results
      */
     public abstract void onResults(final Vector results);
     
     /**
      * Return results of the request.
      *
      * @return The results of the request as a {@link Vector}
      */
     public abstract Vector getResults();
}
