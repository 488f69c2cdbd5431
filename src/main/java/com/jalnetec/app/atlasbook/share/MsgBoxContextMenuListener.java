/*
 * Fills the long-press context menu for a message box list. The items offered depend on the
 * activity's boxType, and the item ids added here are the values a menu-selection handler
 * receives.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.ContextMenu;
import android.view.View;

import com.alvedor.DROIDRAZR.R;

class MsgBoxContextMenuListener implements View.OnCreateContextMenuListener {
    final MsgBoxActivity activity;

    MsgBoxContextMenuListener(MsgBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // boxType 0 gives ids 0, 1, 3 (reply, forward, delete). Any other value gives ids 1, 5, 3
        // (forward, resend, delete). In both cases call, id 2, is added last.
        if (activity.boxType == 0) {
            contextMenu.add(0, 0, 0, R.string.IDS_REPLY);
            contextMenu.add(0, 1, 0, R.string.IDS_FORWARD);
            contextMenu.add(0, 3, 0, R.string.IDS_DELETE);
        } else {
            contextMenu.add(0, 1, 0, R.string.IDS_FORWARD);
            contextMenu.add(0, 5, 0, R.string.IDS_RESEND);
            contextMenu.add(0, 3, 0, R.string.IDS_DELETE);
        }
        contextMenu.add(0, 2, 0, R.string.IDS_CALL);
    }
}
