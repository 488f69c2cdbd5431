/*
 * Runs a place-inbox sync for a SyncStatusController and reports each stage to one StatusCallback
 * under a fixed request code. onStatusUpdate compares the server's status with the stored
 * generation and the locally deleted messages, and either starts a sync or reports a result with
 * no download. startSync sends the last stored generation and id plus the deleted message ids;
 * onSync then stores the downloaded messages, saves the new generation and id, clears the deleted
 * list and reports the server's message count. Each request-lifecycle callback maps to the
 * matching StatusCallback status.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.sync.SyncData;
import com.jalnetec.ab.sync.SyncHandler;
import com.jalnetec.ab.sync.SyncInformation;
import com.jalnetec.ab.sync.SyncItem;
import com.jalnetec.ab.sync.SyncListener;
import com.jalnetec.ab.sync.SyncParameters;
import com.jalnetec.ab.sync.SyncStatusHandler;
import com.jalnetec.ab.sync.SyncStatusInformation;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

public class SyncMessageWorker implements SyncListener {

    /**
     * Shared with the controller: this class writes its syncHandler, requestCount and
     * syncInProgress and reads its app.
     */
    final SyncStatusController owner;
    private StatusCallback statusCallback;
    private int callbackId;


    /**
     * Also stored on owner.syncHandler, so the controller holds the same running handler.
     */
    private SyncHandler syncHandler;

    /**
     * Loaded from AppSettings before each request and replaced by the server's values in onSync,
     * together with syncId.
     */
    private long syncGeneration;

    private long syncId;

    public SyncMessageWorker(SyncStatusController controller, int requestCode,
                             StatusCallback callback) {
        this.owner = controller;
        this.callbackId = requestCode;
        this.statusCallback = callback;
    }

    private void startSync() {

        // Exactly one SyncData, named "placeinbox", is sent per request.
        SyncData[] syncData = new SyncData[1];

        syncGeneration = AppSettings.getInstance(UiEngine.getInstance().getContext()).getSyncLastGen();
        syncId = AppSettings.getInstance(UiEngine.getInstance().getContext()).getSyncLastId();

        syncData[0] = new SyncData("placeinbox", syncGeneration, syncId);


        String[] msgsDeleted = AppSettings.getInstance(UiEngine.getInstance().getContext()).getPlaceMsgDeleted();

        // Each locally deleted message id becomes a SyncItem, so the deletions travel in the same
        // request; null means there are none.
        if (msgsDeleted != null) {

            for (String anImsgsDeleted : msgsDeleted) {
                syncData[0].addSyncItem(new SyncItem(anImsgsDeleted));
            }

        }

        syncHandler = SyncHandler.getHandler(this, owner.app.getNbContext());
        owner.syncHandler = syncHandler;
        syncHandler.startRequest(new SyncParameters(syncData));
    }

    @Override
    public void onRequestCancelled(NBHandler handler) {

        if (handler instanceof SyncHandler) {
            DebugLog.Logger.debug(this, "Sync messages onRequestCancelled callback");
        }


        DebugLog.Logger.debug(SyncMessageWorker.this,
                handler.getClass().getName() + "Sync request cancelled");

        // Cancellation is reported with null data.
        statusCallback.handleStatus(callbackId, StatusCallback.STATUS_CANCELLED, null);

    }

    @Override
    public void onRequestComplete(NBHandler handler) {

        DebugLog.Logger.debug(SyncMessageWorker.this,
                handler.getClass().getName() + "Sync  request complete");

        statusCallback.handleStatus(callbackId, StatusCallback.STATUS_COMPLETE, null);

    }

    @Override
    public void onRequestError(NBException exception, NBHandler handler) {

        if (handler instanceof SyncHandler) {
            DebugLog.Logger.debug(this, "Sync messages Error is: " + exception.getErrorCode());
        }


        // Error data is {0, exception}, so the listener finds the NBException as the second
        // element.
        Object[] errors = new Object[2];

        errors[0] = (Integer) 0;
        errors[1] = exception;
        statusCallback.handleStatus(callbackId, StatusCallback.STATUS_ERROR, errors);


    }

    @Override
    public void onRequestProgress(int progress, NBHandler handler) {
        DebugLog.Logger.debug(this, "onRequestProgress callback" + progress);

        // Progress data is a one-element array holding the progress value.
        statusCallback.handleStatus(callbackId, StatusCallback.STATUS_PROGRESS,
                new Object[]{(Integer) progress});

    }

    @Override
    public void onRequestStart(NBHandler handler) {

        DebugLog.Logger.debug(SyncMessageWorker.this,
                handler.getClass().getName() + "Sync  start");

        statusCallback.handleStatus(callbackId, StatusCallback.STATUS_START, null);


    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {

        if (handler instanceof SyncHandler) {
            DebugLog.Logger.debug(this, "Sync messages time out");
        }

        DebugLog.Logger.debug(SyncMessageWorker.this,
                handler.getClass().getName() + "Sync time out");


        statusCallback.handleStatus(callbackId, StatusCallback.STATUS_TIMEOUT, null);

    }

    @Override
    public void onStatusUpdate(SyncStatusInformation[] informations, SyncStatusHandler handler) {

        DebugLog.Logger.info(this, "SyncMessageWorker onStatusUpdate");

        String[] msgsDeleted = AppSettings.getInstance(UiEngine.getInstance().getContext()).getPlaceMsgDeleted();

        // Only a single status entry named "placeinbox" (case-insensitive) is handled; any other
        // input produces no callback.
        if (informations.length == 1) {

            // Checks run in order: a newer server generation or syncInProgress still false starts
            // a sync, then pending deletions do, then a count over 100 is reported, else 0; for
            // example with stored generation 10 and server 12 a sync starts whatever else holds.
            if (informations[0].getSyncName().equalsIgnoreCase("placeinbox")) {

                //otherside sync generation is bigger than client's
                if (informations[0].getSyncGeneration() > AppSettings.getInstance(UiEngine.getInstance().getContext())
                        .getSyncLastGen() || !owner.syncInProgress) {
                    //need do download place messages
                    DebugLog.Logger.info(this, "Need download place messages");
                    startSync();
                } else if (msgsDeleted != null && msgsDeleted.length > 0) {
                    DebugLog.Logger.info(this, "Need upload delete place messages in client");
                    startSync();
                } else if (owner.requestCount > 100) {
                    DebugLog.Logger.info(this, "server is full");
                    // The second element is owner.requestCount, the server count saved by the last
                    // onSync.
                    statusCallback.handleStatus(callbackId,
                            StatusCallback.STATUS_RESULT, new Object[]{0, owner.requestCount});

                } else {
                    DebugLog.Logger.info(this, "No need to sync message");
                    // {0, 0} reports that nothing needed syncing.
                    statusCallback.handleStatus(callbackId, StatusCallback.STATUS_RESULT,
                            new Object[]{0, 0});
                }
            }
        }
    }

    @Override
    public void onSync(SyncInformation[] informations, SyncHandler handler) {

        DebugLog.Logger.info(this, "OnSync");

        int size = 0;

        // Only the first SyncInformation is read; the stored generation and id are advanced only
        // after all items have been tried.
        syncGeneration = informations[0].getGeneration();

        syncId = informations[0].getId();

        size = informations[0].getSyncCount();

        DebugLog.Logger.info(this, "syncCount=" + size);

        try {

            for (int i = 0; i < size; i++) {

                SyncItem itemData = informations[0].getSyncItem(i);

                // Items without a place message are skipped with no error.
                if (itemData != null && itemData.getPlaceMessageInfo() != null) {

                    DebugLog.Logger.info(this, "sync i=" + i);
                    try {
                        long rowid = UiEngine.getInstance().getChHelper().getMessageStore()
                                .insertSyncItem(itemData);

                        // The local row id returned by insertSyncItem is linked to the server's
                        // item id.
                        UiEngine.getInstance().getChHelper().getMessageStore().setSyncItemId(rowid,
                                itemData.getId());
                    } catch (ErrorCodeException e) {
                        // An item that cannot be stored is skipped; the remaining items are still
                        // inserted.
                        DebugLog.Logger.logException(e);
                    }

                }

            }

            // Skipped if an exception other than ErrorCodeException leaves the loop, while the
            // deleted list is still cleared in the finally block.
            AppSettings.getInstance(UiEngine.getInstance().getContext()).setLastGenAndId(syncGeneration, syncId);

        } finally {
            //Clear the placeMsgDeleted string which has already upload to server,need
            // download to the new one.
            AppSettings.getInstance(UiEngine.getInstance().getContext()).clearPlaceMsgDeleted();
        }

        // The result is reported before owner.requestCount and syncInProgress are updated, so a
        // listener reading them here sees the earlier values.
        statusCallback.handleStatus(callbackId, StatusCallback.STATUS_RESULT,
                new Object[]{0, informations[0].getServerPlacesCount()});

        owner.requestCount = informations[0].getServerPlacesCount();

        // Once set, later status updates start a sync only for a newer generation or pending
        // deletions.
        owner.syncInProgress = true;

        DebugLog.Logger.info(this, "SyncMessageWorker STATUS_GET_RESULT,msg count on server is"
                + owner.requestCount);

    }

}
