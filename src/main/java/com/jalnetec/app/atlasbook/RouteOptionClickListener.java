/*
 * Click listener that opens RouteOptionActivity, handing it the shortcut activity's traffic
 * option.
 */
package com.jalnetec.app.atlasbook;

import android.content.Intent;
import android.view.View;

import com.jalnetec.app.atlasbook.navigation.RouteOptionActivity;

class RouteOptionClickListener implements View.OnClickListener {
    final ShortcutCreateActivity activity;

    RouteOptionClickListener(ShortcutCreateActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The Intent uses the application context, but startActivity is called on the activity
        // itself, so no new-task flag is needed.
        Intent nextActivity = new Intent(this.activity.getApplicationContext(), RouteOptionActivity.class);
        nextActivity.putExtra("nav_route_option_key", this.activity.trafficOption);
        this.activity.startActivity(nextActivity);
    }
}
