/*
 * Turns data store events into StatusCallback.handleStatus calls, each tagged with the request id
 * given at construction. Start, complete, cancel and timeout send no data. An error sends one
 * message string built by ErrorMessages, progress sends the boxed progress value, and a store
 * event sends the ids of the stored entries. Retrieve and delete events send nothing.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.datastore.DataStoreData;
import com.jalnetec.ab.datastore.DataStoreInformation;
import com.jalnetec.ab.datastore.DataStoreListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

class DataStoreRequestListener implements DataStoreListener {
    final DataStoreRequest owner;
    private StatusCallback callback;
    /**
     * Sent back with every status, which lets one callback tell apart the requests it serves.
     */
    private int requestId;

    public DataStoreRequestListener(DataStoreRequest owner, StatusCallback callback, int requestId) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void onDelete(DataStoreInformation information, NBHandler handler) {
    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        this.callback.handleStatus(this.requestId, StatusCallback.STATUS_CANCELLED, null);
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        this.callback.handleStatus(this.requestId, StatusCallback.STATUS_COMPLETE, null);
    }

    @Override
    public void onRequestError(NBException e, NBHandler handler) {
        Object[] params = new Object[1];
        // Error data is a one-element array holding the text ErrorMessages derives from the
        // exception.
        params[0] = ErrorMessages.getErrorMessage(e);
        this.callback.handleStatus(this.requestId, StatusCallback.STATUS_ERROR, params);
    }

    @Override
    public void onRequestProgress(int progress, NBHandler handler) {
        Object[] params = new Object[1];
        // Progress arrives boxed as an Integer in slot 0, so the callback has to unbox it.
        params[0] = Integer.valueOf(progress);
        this.callback.handleStatus(this.requestId, StatusCallback.STATUS_PROGRESS, params);
    }

    @Override
    public void onRequestStart(NBHandler handler) {
        this.callback.handleStatus(this.requestId, StatusCallback.STATUS_START, null);
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        this.callback.handleStatus(this.requestId, StatusCallback.STATUS_TIMEOUT, null);
    }

    @Override
    public void onRetrieve(DataStoreInformation information, NBHandler handler) {
    }

    @Override
    public void onStore(DataStoreInformation information, NBHandler handler) {
        DataStoreData[] dataSoreData = information.getDataSoreData();
        // A null or empty data array sends no result at all, so the callback never receives an
        // empty id list.
        if(dataSoreData != null && dataSoreData.length > 0) {
            // The ids keep the order of the data array: with two entries, ids[0] and ids[1] come
            // from entries 0 and 1.
            String[] ids = new String[dataSoreData.length];
            int i;
            for(i = 0; i < ids.length; ++i) {
                ids[i] = dataSoreData[i].getId();
            }

            this.callback.handleStatus(this.requestId, StatusCallback.STATUS_RESULT, ids);
        }
    }
}
