/*
 * Runnable that asks the stored TrafficIncidentActivity to show its managed dialog with id 3927450
 * each time it runs.
 */
package com.jalnetec.app.atlasbook.navigation;

class TrafficIncidentShowDialogTask implements Runnable {
    final TrafficIncidentActivity activity;

    TrafficIncidentShowDialogTask(TrafficIncidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showDialog(3927450);
    }
}
