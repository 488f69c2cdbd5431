/*
 * Startup screen menu handler that lists the database files and passes the list to
 * StorageUtil.dumpDatabaseAsync. It returns true so the click counts as handled.
 */
package com.jalnetec.app.atlasbook;

import android.view.MenuItem;

import com.jalnetec.app.util.StorageUtil;

class StartupMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    final StartupScreen screen;

    StartupMenuItemClickListener(StartupScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem) {
        StorageUtil.dumpDatabaseAsync(screen, StorageUtil.listDatabaseFiles(screen));
        return true;
    }
}
