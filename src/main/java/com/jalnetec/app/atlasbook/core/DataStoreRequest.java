/*
 * Wraps each caller-supplied byte array in a DataStoreData and sends them together as one data
 * store request. Its callbacks reach the caller's StatusCallback through a
 * DataStoreRequestListener tagged with the request code, and cancelRequest stops the handler most
 * recently started.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.datastore.DataStoreData;
import com.jalnetec.ab.datastore.DataStoreHandler;
import com.jalnetec.ab.datastore.DataStoreParameters;

public class DataStoreRequest {
    private static final long TIMEOUT_SECONDS = 60L;

    /**
     * Data Store Handler.
     */
    private DataStoreHandler dataStoreHandler;

    /**
     * The UiEngine instance.
     */
    private UiEngine appServices;

    /**
     * Constructor.
     * <p/>
     *
     * @param appServices
     */
    DataStoreRequest(UiEngine appServices) {
        this.appServices = appServices;
    }

    /**
     * Cancel request.
     * <p/>
     */
    void cancelRequest() {
        if (dataStoreHandler != null) {
            dataStoreHandler.cancelRequest();
        }

    }

    /**
     * Start DataStore request.
     * <p/>
     *
     * @param requestCode
     * @param args
     * @param listener
     */
    void startDataStoreRequest(int requestCode, Object[] args, StatusCallback listener) {
        // Null or empty args start nothing and leave any earlier handler in place.
        if (args != null && args.length > 0) {
            DataStoreData[] dataStoreDataArray = new DataStoreData[args.length];

            for (int i = 0; i < dataStoreDataArray.length; i++) {
                // Every element of args must be a byte[], or the cast throws ClassCastException.
                dataStoreDataArray[i] = new DataStoreData((byte[]) args[i]);
            }

            // Each start replaces the stored handler, so cancelRequest reaches only the latest
            // one.
            dataStoreHandler = DataStoreHandler.getHandler(new DataStoreRequestListener(this, listener, requestCode),
                    appServices.getNbContext());

            DataStoreParameters dsp = new DataStoreParameters(dataStoreDataArray, TIMEOUT_SECONDS);

            dataStoreHandler.startRequest(dsp);
        }
    }
}
