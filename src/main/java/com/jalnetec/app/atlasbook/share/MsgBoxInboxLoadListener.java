/*
 * On a result, sets the adapter's list to the list in the first data slot. It then copies that
 * list into a new filtered list and starts recipient name lookup. Other statuses are ignored.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.StatusCallback;

import java.util.ArrayList;

class MsgBoxInboxLoadListener
        implements StatusCallback {

    final MsgBoxAdapter model;
    final MsgBoxActivity activity;

    MsgBoxInboxLoadListener(MsgBoxAdapter model, MsgBoxActivity activity) {
        super();
        this.model = model;
        this.activity = activity;
    }

    public void handleStatus(int requestCode, int status, Object data[]) {
        if (status == StatusCallback.STATUS_RESULT) {
            model.items = (ArrayList) data[0];
            // The filtered list is a separate copy, so changing it leaves items as they are.
            model.filteredItems = new ArrayList();
            model.filteredItems.addAll(model.items);
            model.loadRecipientNames();
        }
    }
}
