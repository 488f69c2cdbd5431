/*
 * Runnable that resets toast suppression through UiUtilities, then has the owning startup menu
 * state start the main view.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.UiUtilities;

class ClearProgressAndRefreshTask implements Runnable {
    final StartupMenuState owner;

    ClearProgressAndRefreshTask(StartupMenuState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UiUtilities.resetToastSuppression();
        owner.startMainView();
    }
}
