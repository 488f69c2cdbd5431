/*
 * On click, opens the traffic incidents for the owning adapter's trip; owner.context must be a
 * NavigationMainActivity or the cast throws ClassCastException.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class MainActivityClickListener implements View.OnClickListener {

    final TrafficDelayAdapter owner;

    MainActivityClickListener(TrafficDelayAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        NavIntentHelper.showTrafficIncidentsOnRoute((NavigationMainActivity) owner.context, 0, owner.trip, true);
    }
}
