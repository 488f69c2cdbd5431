package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;

/**
 * Status of the "get key" request started from the activation text: its progress is dialog 1,
 * and a failure shows its message in the result dialog 2.
 */
class ZoomState implements StatusCallback {
    final FacebookLinkSpan owner;

    ZoomState(FacebookLinkSpan owner) {
        this.owner = owner;
    }

    public void handleStatus(int requestCode, int status, Object data[]) {
        switch (status) {
            case 4:
                owner.activity.handler.sendEmptyMessage(1);
                break;
            case 3:
            case 5:
                owner.activity.removeDialog(1);
                ErrorResult result = (ErrorResult) data[1];
                owner.activity.message = ErrorMessages.getErrorMessage(result.getException());
                Utilities.reportError(owner.activity, result.getException());
                owner.activity.handler.sendEmptyMessage(2);
                break;
            case 0:
                Logger.info(this, "get key cancelled");
                owner.activity.removeDialog(1);
                break;
            case 1:
            case 6:
                owner.activity.removeDialog(1);
                break;
            default:
                break;
        }
    }
}
