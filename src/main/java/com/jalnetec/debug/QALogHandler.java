package com.jalnetec.debug;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.client.IClientConfig;

import sdk.QALogUploader;

/**
 * This class is used to handle a QA log request and report
 * its results to the caller via the QALogUploadListener.
 *
 */
public abstract class QALogHandler implements NBHandler {
    
    /**
     * Default constructor
     */
    protected QALogHandler() {
        
    }

    /**
     * Get a QALogHandler instance.
     * @param config The client configuration.
     * @param listener The callback object.
     * @param context The current NB context.
     * @return The QALogHandler instance.
     * @throws IllegalStateException if the context is null or not valid
     */
    public static QALogHandler getQALogHandler(
            IClientConfig config,
            QALogUploadListener listener,
            NBContext context) throws IllegalStateException {
        // A null context fails here before isValid is called, so both a missing and an invalid
        // context raise the same IllegalStateException.
        if(context == null || !context.isValid()) {
            throw new IllegalStateException("Invalid Context!");
        }
        // The config and listener are passed straight to the uploader; the context is only checked
        // and is not handed on.
        return new QALogUploader(config, listener);
    }

    /**
     * Start the QA log request.  
     * 
     * @throws IllegalStateException
     */
    public abstract void startRequest() throws IllegalStateException;
}
