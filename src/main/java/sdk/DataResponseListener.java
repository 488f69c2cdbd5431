/*
 * Adds one callback, which passes the templates response together with the handler that produced
 * it.
 */
package sdk;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Listener of a ResultStatus request: request events, and the templates of the reply.
 */
public interface DataResponseListener extends NBHandlerListener {
    public void applyConfig(ExtAppTemplatesResponse templatesResponse, ResultStatus handler);
}
