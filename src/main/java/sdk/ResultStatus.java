/*
 * Abstract NBHandler whose factory create returns a MetadataRequest built from the listener and
 * context; startRequest is left to that subclass.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

/**
 * Handler of a metadata-source request for external app templates; the reply goes to the
 * DataResponseListener's applyConfig.
 */
public abstract class ResultStatus implements NBHandler {

    public static ResultStatus create(DataResponseListener listener, NBContext context) {
        return new MetadataRequest(listener, context);
    }

    protected ResultStatus() {
    }

    public abstract void startRequest(MetadataSource source) throws IllegalStateException;
}
