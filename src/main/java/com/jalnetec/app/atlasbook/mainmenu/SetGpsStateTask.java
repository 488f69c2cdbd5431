/*
 * Sets the location helper's GPS state to true only when neither the helper's current location nor
 * the engine's last known location is available.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.UiEngine;

class SetGpsStateTask implements Runnable {
    final MainMapController owner;

    SetGpsStateTask(MainMapController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.locationHelper.setGpsState(
                (owner.locationHelper.getCurrentLocation() == null)
                        && (UiEngine.initialize(owner.activity).getLocationHelper().getLastLocation() == null));
    }
}
