/*
 * No-op Runnable; run returns at once without touching its callback.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class EmptyTask implements Runnable {
    final NavigationResultCallback host;

    EmptyTask(NavigationResultCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
    }
}
