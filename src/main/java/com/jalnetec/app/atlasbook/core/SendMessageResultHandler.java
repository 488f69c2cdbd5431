package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.share.ShareInformation;
import com.jalnetec.app.atlasbook.core.request.PlaceRequest;
import com.jalnetec.app.atlasbook.core.request.ShareSendResult;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;

class SendMessageResultHandler implements ShareResultCallback {
    final PlaceShareController controller;
    final StatusCallback callback;
    final int requestCode;
    final Object[] args;
    
    SendMessageResultHandler(PlaceShareController controller, StatusCallback callback, int requestCode, Object[] args) {
        this.controller = controller;
        this.callback = callback;
        this.requestCode = requestCode;
        this.args = args;
    }

    @Override
    public void onResult(int flags, int operation, SearchRequestBase request) {
        // The cast to ShareSendResult relies on flag 6 carrying that result type.
        if (flags == 6)
        {
            ShareSendResult response = (ShareSendResult) request;
            ShareInformation[] informations = response.getInformations();
            // Holds the recipients whose send failed with code F; if any remain at the end, they
            // are reported together in one error.
            ArrayList recipientArrayList = new ArrayList();
            for (int i = 0; i < informations.length; i++)
            {
                // An ErrorCodeException while handling one entry is logged, and the loop continues
                // with the next entry.
                try {
                    DebugLog.debug(SendMessageResultHandler.this,
                            "send message isSuccessfull = " + informations[i].isSuccessfull());
                    if (!informations[i].isSuccessfull())
                    {
                        DebugLog.debug(SendMessageResultHandler.this,
                                "send message error code = " + informations[i].getErrorCode());
                        DebugLog.debug(SendMessageResultHandler.this,
                                "send message error message = " + informations[i].getErrorMessage());
                        if ("F".equalsIgnoreCase(informations[i].getErrorCode()))
                        {
                            recipientArrayList.add(informations[i]
                                    .getRecipient());
                            DebugLog.debug(
                                    SendMessageResultHandler.this,
                                    "message with full error code,recipient="
                                            + informations[i].getRecipient()
                                                    .getRecipient());
                        }else if ("I".equalsIgnoreCase(informations[i].getErrorCode())){
                            // The early return means later entries are neither saved nor checked
                            // and no final result is sent, although entries before this one may
                            // already be saved.
                            callback.handleStatus(requestCode, StatusCallback.STATUS_ERROR, new Object[]{
                                    R.string.IDS_THE_PHONE_NUMBER_ENTERED_IS});
                            DebugLog.debug(
                                    SendMessageResultHandler.this,
                                    "message with invalid error code"
                                            +"recipient="
                                            + informations[i].getRecipient()
                                                    .getRecipient());
                            return;
                        }
                    } else {
                        // args[0] must be a PlaceRequest whenever any entry succeeded, since its
                        // sender keys the saved message.
                        PlaceRequest placeRequest = (PlaceRequest)args[0];
                        UiEngine.getInstance().getChHelper().getMessageStore().saveMessage(placeRequest.getParameters().getSender(), informations[i]);
                    }
                    DebugLog.debug(SendMessageResultHandler.this,
                            "save send message");
                } catch (ErrorCodeException e) {
                    DebugLog.logException(e);
                }
            }

            // Example: one success and two F failures give one saved message and one error listing
            // both recipients; with no F failures, the normal result is sent with the original
            // flags.
            if (recipientArrayList.size() > 0) {
                callback.handleStatus(requestCode, StatusCallback.STATUS_ERROR, new Object[]{
                        R.string.IDS_MESSAGES_COULD_NOT_BE_DELIVERED, recipientArrayList});
            } else {
                callback.handleStatus(requestCode, flags, new Object[]{new Integer(operation), request});
            }

        } else {
            callback.handleStatus(requestCode, flags, new Object[]{new Integer(operation), request});
        }
        
    }

}
