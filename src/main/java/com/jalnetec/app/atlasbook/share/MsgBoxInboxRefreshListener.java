package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.StatusCallback;

import java.util.ArrayList;

/**
 * Same as the inbox load, but resolves sender names instead of recipient names.
 */
class MsgBoxInboxRefreshListener
        implements StatusCallback {

    final MsgBoxAdapter model;
    final MsgBoxActivity activity;

    MsgBoxInboxRefreshListener(MsgBoxAdapter msgboxadapter, MsgBoxActivity msgboxactivity) {
        super();
        model = msgboxadapter;
        activity = msgboxactivity;
    }

    public void handleStatus(int i, int j, Object aobj[]) {
        if (j == 6) {
            model.items = (ArrayList) aobj[0];
            model.filteredItems = new ArrayList();
            model.filteredItems.addAll(model.items);
            model.loadSenderNames();
        }
    }
}
