/*
 * Runnable that asks the stored PlanTripActivity to show its managed dialog with id 3927450 each
 * time it runs.
 */
package com.jalnetec.app.atlasbook.navigation;

class PlanTripShowDialogTask implements Runnable {
    final PlanTripActivity activity;

    PlanTripShowDialogTask(PlanTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showDialog(3927450);
    }
}
