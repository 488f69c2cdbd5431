/*
 * Listens to the inbox-clearing request. An error is only logged. Completion hands the status data
 * unchanged to the owner's activity through sendCountMessage, and any other status is ignored.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.log.Logger;

class MsgBoxClearInboxListener
        implements StatusCallback {

    final MsgBoxDeleteListener owner;

    MsgBoxClearInboxListener(MsgBoxDeleteListener owner) {
        super();
        this.owner = owner;
    }

    public void handleStatus(int requestCode, int status, Object data[]) {
        switch (status) {
            default:
                break;

            case StatusCallback.STATUS_ERROR:
                Logger.error(this, "clear_inbox_error");
                break;

            case StatusCallback.STATUS_COMPLETE:
                owner.activity.sendCountMessage(data);
                break;
        }
    }
}
