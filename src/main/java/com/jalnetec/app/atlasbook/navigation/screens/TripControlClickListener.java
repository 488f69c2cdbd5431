/*
 * Click handler that calls flush on the layer returned by the nav screen's createNavLayer each
 * time the view is clicked; which view was clicked makes no difference.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class TripControlClickListener implements android.view.View.OnClickListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    TripControlClickListener(NavigationDialogs owner, NavigationMainActivity na) {
        this.owner = owner;
        this.activity = na;
    }

    @Override
    public void onClick(View view) {
        activity.getNavScreen().createNavLayer().flush();
    }
}
