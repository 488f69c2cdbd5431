/*
 * Runnable that, when run, asks the route activity to show the dialog with id 3927450, so the
 * request can be deferred.
 */
package com.jalnetec.app.atlasbook.navigation;

class ShowRouteDialogRunnable implements Runnable {
    final ViewRouteActivity activity;

    ShowRouteDialogRunnable(ViewRouteActivity viewRouteActivity) {
        this.activity = viewRouteActivity;
    }

    @Override
    public void run() {
        this.activity.showDialog(3927450);
    }
}
