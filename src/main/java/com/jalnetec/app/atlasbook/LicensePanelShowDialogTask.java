/*
 * Runnable that shows dialog 3927450 on the license panel, exactly as LicensePanelDialogTask does.
 */
package com.jalnetec.app.atlasbook;

class LicensePanelShowDialogTask implements Runnable {

    final LicensePanelActivity activity;

    LicensePanelShowDialogTask(LicensePanelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(3927450);
    }
}
