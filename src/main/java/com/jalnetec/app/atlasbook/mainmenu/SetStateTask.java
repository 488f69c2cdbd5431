/*
 * Posted to the UI thread by PoiSearchCallbackC on request start; shows dialog 3 via
 * showDialogSafely.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class SetStateTask implements Runnable {
    final PoiSearchCallbackC callback;

    SetStateTask(PoiSearchCallbackC callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.showDialogSafely(3);
    }
}
