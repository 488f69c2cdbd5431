/*
 * Passes each lifecycle event of a profile request to the owning FacebookController's callback,
 * tagged with its callbackId. A profile with a non-null error code, or a request error, becomes
 * STATUS_ERROR with {0, ErrorResult}. A clean profile becomes STATUS_RESULT with {0, profile}, and
 * a timeout becomes STATUS_TIMEOUT with an NE_REQUEST_TIMEDOUT error. Start, progress, complete
 * and cancel pass no data.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.ab.profile.ProfileListener;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

class ProfileCallbackListener implements ProfileListener {
    /**
     * Supplies callback and callbackId, read afresh on each event, so changes on the controller
     * apply to later events.
     */
    final FacebookController owner;

    ProfileCallbackListener(FacebookController facebookController) {
        owner = facebookController;
    }

    @Override
    public void onProfile(ProfileInformation profileinfo, ProfileHandler profilehandler) {
        // A non-null error code means failure even though a profile arrived; it must be a decimal
        // integer string, or parseInt throws NumberFormatException.
        if (profileinfo.getErrorCode() != null) {
            Logger.error(this, "onProfile Error");
            ErrorResult error = new ErrorResult(new NBException(Integer.parseInt(profileinfo.getErrorCode())));
            owner.callback.handleStatus(owner.callbackId, StatusCallback.STATUS_ERROR, new Object[]{0, error});
        } else {
            Logger.debug(this, "onProfile get result");
            owner.callback.handleStatus(owner.callbackId, StatusCallback.STATUS_RESULT, new Object[]{0, profileinfo});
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
        // The percent value is dropped, so the callback learns only that progress happened.
        Logger.debug(this, "onRequestProgress");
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
