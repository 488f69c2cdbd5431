/*
 * Defines a received response: body, headers, int code, byte status, progress from 0 to 1 and the
 * listener it answers. It also has separate flags and exceptions for timeout, internal, stream and
 * server failures. The body is read in one go through a length-limited stream. fromError wraps an
 * NBException in a TpsMessage.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.nb.NBException;
import com.jalnetec.util.stream.LimitedUtilityInputStream;
import com.jalnetec.util.stream.StreamException;

import sdk.DataNode;

public abstract class NetResponse {
     
     public static NetResponse fromError(NBException error) {
    	  return new TpsMessage(error);
     }
    
     /**
      * Set the listener to respond to
      * 
      * @param listener
      */
     public abstract void setListener(NetListener listener);

     /**
      * Read the whole body of the response at once
      * 
      * @param in A limited stream from which read is performed.
      * @throws StreamException When I/O error occurs
      */
     protected abstract void readBody(LimitedUtilityInputStream in) throws StreamException;

     public abstract byte[] getBody();
     
     public abstract boolean hasError();
     
     public abstract boolean isTimedOut();
     
     public abstract boolean isInternalError();
     
     public abstract boolean isStreamError();
     
     public abstract boolean isServerError();
     
     public abstract int getCode();
     
     public abstract DataNode getHeaders();
     
     public abstract NBException getError();

     public abstract NBException getStreamError();
     
     public abstract NBException getServerError();
     
     /**
      * A byte status that is separate from the int code that getCode returns.
      */
     public abstract byte getStatus();
     
     /**
      * Returns the progress of this response
      * 
      * @return Value between 0.0f and 1.0f
      */
     public abstract float getProgress();
     
     public abstract NetListener getListener();
}
