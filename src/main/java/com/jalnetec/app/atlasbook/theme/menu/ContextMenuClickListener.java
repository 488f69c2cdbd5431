/*
 * Maps a click on a row of the themed dialog to the menu item at the same index, passes it to the
 * host's onContextItemSelected, then cancels the dialog; context must be an Activity.
 */
package com.jalnetec.app.atlasbook.theme.menu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextMenu;

final class ContextMenuClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final ContextMenu menu;

    ContextMenuClickListener(Context context, ContextMenu menu) {
        this.context = context;
        this.menu = menu;
    }

    public void onClick(DialogInterface dialog, int which) {
        ((Activity)context).onContextItemSelected(menu.getItem(which));
        dialog.cancel();
    }
}
