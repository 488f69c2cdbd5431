/*
 * Runnable that closes a context menu; ContextMenuCreateListener posts it after showing its themed
 * copy, so the native menu goes away.
 */
package com.jalnetec.app.atlasbook.theme.menu;

import android.view.ContextMenu;

class CloseMenuRunnable implements Runnable {
    final ContextMenuCreateListener owner;

    final ContextMenu menu;

    CloseMenuRunnable(ContextMenuCreateListener owner, ContextMenu menu) {
        this.owner = owner;
        this.menu = menu;
    }

    public void run() {
        menu.close();
    }
}
