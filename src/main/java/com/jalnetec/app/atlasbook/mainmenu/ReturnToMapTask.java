/*
 * Posted by PoiSearchCallbackC after a non-empty result; calls showNextPage on the callback's map
 * controller.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ReturnToMapTask implements Runnable {
    final PoiSearchCallbackC callback;

    ReturnToMapTask(PoiSearchCallbackC callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.showNextPage();
    }
}
