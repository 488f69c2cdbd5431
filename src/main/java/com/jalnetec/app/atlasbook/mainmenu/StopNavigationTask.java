/*
 * Runnable that dispatches UI engine action 7015 with no arguments and no callback; the held
 * startup state is not consulted.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.UiEngine;

class StopNavigationTask implements Runnable {
    final StartupMenuState owner;

    StopNavigationTask(StartupMenuState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UiEngine.getInstance().dispatch(7015, null, null);
    }
}
