/*
 * Runnable that tells the map controller to clear its GPS hint through updateGpsHint.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ClearGpsHintTask implements Runnable {
    final MainMapController owner;

    ClearGpsHintTask(MainMapController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateGpsHint(HintType.clear_gps_hint);
    }
}
