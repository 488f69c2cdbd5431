/*
 * Runs a location lookup on its own thread once the caller starts it. run dispatches command 8003
 * with the given Location to the UI engine, passing the activity's dialogHelper.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.data.Location;

class LocationQueryThread extends Thread {
    final LocWizardActivity activity;
    final Location location;

    LocationQueryThread(LocWizardActivity activity,
            String threadName, Location location) {
        super(threadName);
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void run() {
        UiEngine.initialize(activity).dispatch(
                8003,
                new Object[] { location }, activity.dialogHelper);
    }
}
