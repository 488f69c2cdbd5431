/*
 * Carousel callback that forwards each call to its nav activity: reset exits navigation,
 * handleRoute passes the exit mode to the activity's nav callback with the activity as context,
 * and getIndex reports the nav controller's status code.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.core.CarouselCallback;
import com.jalnetec.app.atlasbook.navigation.session.ExitMode;

class NavActivityCallback implements CarouselCallback {
    final AbsNavActivity activity;

    NavActivityCallback(AbsNavActivity absNavActivity) {
        this.activity = absNavActivity;
    }

    @Override
    public void reset() {
        this.activity.exitNav();
    }

    @Override
    public void handleRoute(ExitMode exitMode) {
        this.activity.navCallback.exitSession(this.activity, exitMode);
    }

    @Override
    public int getIndex() {
        return this.activity.navController.getStatus();
    }
}
