/*
 * Runnable that only resets toast suppression, the first step ClearProgressAndRefreshTask also
 * takes before starting the main view.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.UiUtilities;

class ClearProgressTask implements Runnable {
    final StartupMenuState owner;

    ClearProgressTask(StartupMenuState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UiUtilities.resetToastSuppression();
    }
}
