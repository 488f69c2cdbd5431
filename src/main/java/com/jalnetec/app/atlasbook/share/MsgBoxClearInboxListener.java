package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.log.Logger;

/**
 * Status 1 passes the payload to the activity as count data; status 3 is only logged.
 */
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

            case 3:
                Logger.error(this, "clear_inbox_error");
                break;

            case 1:
                owner.activity.sendCountMessage(data);
                break;
        }
    }
}
