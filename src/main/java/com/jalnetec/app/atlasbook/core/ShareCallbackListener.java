/*
 * Passes each lifecycle event of a share request to the owning FacebookController's callback,
 * tagged with its callbackId. Only the first ShareInformation decides the outcome: a non-null
 * error code becomes STATUS_ERROR with a parsed NBException, and otherwise that first entry is
 * reported as STATUS_RESULT. Errors and timeouts travel as {0, ErrorResult}, while start,
 * progress, complete and cancel pass no data.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.share.ShareHandler;
import com.jalnetec.ab.share.ShareInformation;
import com.jalnetec.ab.share.ShareListener;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

class ShareCallbackListener implements ShareListener {
    final FacebookController owner;

    ShareCallbackListener(FacebookController facebookController) {
        owner = facebookController;
    }

    @Override
    public void onMessageSend(ShareInformation[] shareinformations, ShareHandler sharehandler) {
        // Later ShareInformation entries are neither checked nor reported, and an empty array
        // throws ArrayIndexOutOfBoundsException here.
        if (shareinformations[0].getErrorCode() != null) {
            Logger.error(this, "onMessageSend error");
            // The error code must be a decimal integer string, or parseInt throws
            // NumberFormatException before any status is sent.
            ErrorResult error = new ErrorResult(new NBException(Integer.parseInt(shareinformations[0].getErrorCode())));
            owner.callback.handleStatus(owner.callbackId, StatusCallback.STATUS_ERROR, new Object[]{0, error});
        } else {
            Logger.debug(this, "onMessageSend get result");
            owner.callback.handleStatus(owner.callbackId, StatusCallback.STATUS_RESULT, new Object[]{0, shareinformations[0]});
        }
    }

    @Override
    public void onRequestCancelled(NBHandler nbhandler) {
        Logger.debug(this, "onRequestCancelled");
        owner.callback.handleStatus(owner.callbackId, StatusCallback.STATUS_CANCELLED, null);
    }

    @Override
    public void onRequestComplete(NBHandler nbhandler) {
        Logger.debug(this, "onRequestComplete");
        owner.callback.handleStatus(owner.callbackId, StatusCallback.STATUS_COMPLETE, null);
    }

    @Override
    public void onRequestError(NBException nbexception, NBHandler nbhandler) {
        Logger.error(this, "onRequestError");
        ErrorResult error = new ErrorResult(nbexception);
        owner.callback.handleStatus(owner.callbackId, StatusCallback.STATUS_ERROR, new Object[]{0, error});
    }

    @Override
    public void onRequestProgress(int percent, NBHandler nbhandler) {
        Logger.debug(this, "onRequestProgress");
        // The percent value is dropped, so the callback learns only that progress happened.
        owner.callback.handleStatus(owner.callbackId, StatusCallback.STATUS_PROGRESS, null);
    }

    @Override
    public void onRequestStart(NBHandler nbhandler) {
        Logger.debug(this, "onRequestStart");
        owner.callback.handleStatus(owner.callbackId, StatusCallback.STATUS_START, null);


    }

    @Override
    public void onRequestTimedOut(NBHandler nbhandler) {
        Logger.debug(this, "onRequestTimedOut");
        ErrorResult error = new ErrorResult(new NBException(NBException.NE_REQUEST_TIMEDOUT));
        owner.callback.handleStatus(owner.callbackId, StatusCallback.STATUS_TIMEOUT, new Object[]{0, error});
    }

}
