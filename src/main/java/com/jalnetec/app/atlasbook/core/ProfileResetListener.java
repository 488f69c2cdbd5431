/*
 * Passes each lifecycle event of a profile reset request to the owning FacebookController's
 * callback, tagged with its callbackId. A successful profile first clears the controller's
 * notifications and then reports STATUS_RESULT with {0, profile}. A profile error code, a request
 * error or a timeout is wrapped in an ErrorResult sent as {0, error}. Start, progress, complete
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

class ProfileResetListener implements ProfileListener {
    final FacebookController owner;

    ProfileResetListener(FacebookController facebookController) {
        owner = facebookController;
    }

    @Override
    public void onProfile(ProfileInformation information, ProfileHandler handler) {
        // A non-null error code must parse as a decimal integer, or parseInt throws before
        // anything is reported.
        if (information.getErrorCode() != null) {
            Logger.error(this, "onProfile Error");
            ErrorResult error = new ErrorResult(new NBException(Integer.parseInt(information.getErrorCode())));
            owner.callback.handleStatus(owner.callbackId, StatusCallback.STATUS_ERROR, new Object[]{0, error});
        } else {
            Logger.debug(this, "onProfile get result");
            // Notifications are cleared only on success, and before the result is reported.
            owner.clearNotifications();
            owner.callback.handleStatus(owner.callbackId, StatusCallback.STATUS_RESULT, new Object[]{0, information});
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
