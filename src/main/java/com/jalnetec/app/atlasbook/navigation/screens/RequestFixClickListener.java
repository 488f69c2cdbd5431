/*
 * Button handler that either retries a position fix or ends navigation: when the owner's canRetry
 * allows it, the session stage is set to REQUESTING_CURRENT_FIX; otherwise the owner's navActivity
 * finishes navigation, which needs it to be a NavigationMainActivity for the cast to succeed.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.FixRequestState;

class RequestFixClickListener implements DialogInterface.OnClickListener {
    final NavigationDialogs owner;

    RequestFixClickListener(NavigationDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (owner.canRetry()) {
            owner.navActivity.getNavController().setStage(FixRequestState.REQUESTING_CURRENT_FIX);
        } else {
            ((NavigationMainActivity) owner.navActivity).finishNavigation();
        }
    }
}
