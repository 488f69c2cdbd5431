/*
 * Runnable that shows dialog 3927450 on the license panel each time it runs.
 */
package com.jalnetec.app.atlasbook;

class LicensePanelDialogTask implements Runnable {

    final LicensePanelActivity activity;

    LicensePanelDialogTask(LicensePanelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(3927450);
    }
}
