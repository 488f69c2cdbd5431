/*
 * A TimerTask whose run dispatches the sync command with no arguments; it keeps the context so run
 * can get the engine through initialize.
 */
package com.jalnetec.app.util;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.UiEngine;

import java.util.TimerTask;

/**
 * The scheduled automatic recents and favorites sync: asks the engine for the favorites sync
 * (command 20024).
 */
class RecFavSyncTask extends TimerTask {
    private final Context context;

    RecFavSyncTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        UiEngine.initialize(this.context).dispatch(20024, new Object[0], null);
    }
}
