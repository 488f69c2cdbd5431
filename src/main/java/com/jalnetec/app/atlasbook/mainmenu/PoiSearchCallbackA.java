/*
 * Reacts to status reports of a search request for the map controller. Start posts a button update
 * to the UI thread; complete clears the pending and loading-more flags and closes dialog 3. Errors
 * and timeouts send message 4 to the controller's handler and, only when requestToShow is set,
 * record the exception in lastError and send it as message 11.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Message;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.nb.NBException;

class PoiSearchCallbackA implements StatusCallback {
    final MainMapController owner;
    final boolean showWait;

    PoiSearchCallbackA(MainMapController owner, boolean showWait) {
        this.owner = owner;
        this.showWait = showWait;
    }

    @Override
    public void handleStatus(int requestCode, int status, Object[] args) {
        if (status == StatusCallback.STATUS_START) {
            owner.activity.runOnUiThread(new ButtonStateUpdater(this));
            return;
        }
        if (status == StatusCallback.STATUS_COMPLETE) {
            owner.requestPending = false;
            owner.loadingMore = false;
            owner.dismissDialog(3);
            return;
        }

        if (status == StatusCallback.STATUS_RESULT) {
            // A result changes nothing here; only complete clears the flags.
            return;
        }
        if (status == StatusCallback.STATUS_ERROR) {
            owner.handler.sendEmptyMessage(4);
            if (owner.requestToShow) {
                // On error, args[1] must hold an ErrorResult; its exception becomes lastError and
                // the message payload.
                ErrorResult errorResult = (ErrorResult) args[1];
                owner.lastError = errorResult.getException();
                owner.handler.sendMessage(
                        Message.obtain(owner.handler, 11, owner.lastError));
            }
        } else if (status == StatusCallback.STATUS_TIMEOUT) {
            owner.handler.sendEmptyMessage(4);
            if (owner.requestToShow) {
                owner.lastError = new NBException(NBException.NE_REQUEST_TIMEDOUT);
                owner.handler.sendMessage(
                        Message.obtain(owner.handler, 11, owner.lastError));
            }
        }
    }
}
