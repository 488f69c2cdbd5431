/*
 * Request handler that starts a UnifiedMetadataRequest for a TimestampedSequence and, when a reply
 * arrives, passes that request's parsed TimedItemList2 to its AbstractStateHandler before
 * reporting completion. startMetadataRequest must run first, and only one request may be in
 * flight, tracked by the inherited inProgress flag.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.internal.network.NetListener;

public class MetadataSourceRequest2 extends MetadataRequestHandler {

    public MetadataSourceRequest2(AbstractStateHandler l, NBContext context) {
        super(l, context);
    }

    public static MetadataSourceRequest2 create(
            AbstractStateHandler l, NBContext nbc) {
        return new MetadataSourceRequest2(l, nbc);
    }

    @Override
    public void onReply(NetListener netListener, DataNode reply) {
        try {
            // The flag is cleared before any listener call so a listener may start the next
            // request from inside those callbacks.
            this.inProgress = false;
            // startMetadataRequest stores a UnifiedMetadataRequest here; any other type fails this
            // cast, and that exception is reported through onRequestError below.
            UnifiedMetadataRequest request = (UnifiedMetadataRequest) this.metadataRequest;
            ((AbstractStateHandler) this.listener).handleState(request.logRequest(), this);
            this.listener.onRequestComplete(this);
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                Debug.log("NbmMSH Internal exception on MetadataSource handling", Debug.DEBUG_SOURCE_METADATASOURCE, Debug.DEBUG_LEVEL_SEVERE);
                Debug.log(e, Debug.DEBUG_SOURCE_METADATASOURCE, Debug.DEBUG_LEVEL_SEVERE);
            }
            listener.onRequestError(new NBException(NBException.NE_INTERNAL_ERROR, e), this);
        }
    }
    
    @Override
    public void submit(RouteSegmentList rs) {
        // Requests are only accepted through startMetadataRequest; the inherited submit path is
        // always rejected.
        throw new IllegalStateException();
    }
    
    public void startMetadataRequest(TimestampedSequence params) {
        if (!this.inProgress) {
            // The null check runs only when idle, so a null passed while busy gets the
            // IllegalStateException instead.
            if (params == null) {
                throw new IllegalArgumentException("Invalid input parameter");
            }
            
            metadataRequest = new UnifiedMetadataRequest(params, this);
            this.inProgress = true;
            this.listener.onRequestStart(this);
            this.metadataRequest.reset();
        } else {
            throw new IllegalStateException("Another request is in progress");
        }
    }
}
